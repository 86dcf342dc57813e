/*
 * A menu item's expanded flag; collapseActionView clears it.
 */
package menu;

public final class ExpandableItem {
    public boolean expanded;

    public final void collapseActionView() {
        this.expanded = false;
    }
}
