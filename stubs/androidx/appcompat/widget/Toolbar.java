// Stand-in for appcompat's Toolbar, which is not served: only the presenter field the tasks read.
package androidx.appcompat.widget;

import ui.ExpandedMenuPresenter;

public class Toolbar {
    public ExpandedMenuPresenter mExpandedMenuPresenter;
}
