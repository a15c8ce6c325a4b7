/*
 * Groups an owning DispatchFunction2 with four MainActivityAction slots for label, icon, detail
 * and action, all fixed at construction. It adds a selected flag that starts false and is the only
 * field that can change.
 */
package app.core;

public final class ViewSlots {

    public final DispatchFunction2 owner;
    public final MainActivityAction labelView;
    public final MainActivityAction iconView;
    public final MainActivityAction detailView;
    public final MainActivityAction actionView;
    public boolean selected;

    public ViewSlots(DispatchFunction2 owner, MainActivityAction labelView, MainActivityAction iconView,
              MainActivityAction detailView, MainActivityAction actionView) {
        this.owner = owner;
        this.labelView = labelView;
        this.iconView = iconView;
        this.detailView = detailView;
        this.actionView = actionView;
    }

}
