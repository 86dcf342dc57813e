/*
 * Holds the currently expanded menu item, which task 15 collapses.
 */
package ui;

import menu.ExpandableItem;

public final class ExpandedMenuPresenter {
    public ExpandableItem currentExpandedItem;
}
