/*
 * ClickAction is a click listener whose id selects what happens. Id 0 triggers the burn controller
 * of the owner's scope, but only when a scope exists; any other id calls goBack on the owner's
 * navigator.
 */
package app.core;

import android.view.View;

public final class ClickAction implements View.OnClickListener {
    public final int id;
    public final ScreenBinder owner;

    public ClickAction(ScreenBinder owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                ChatOverlayController scope = owner.scope;
                if (scope != null) {
                    scope.burnController.updateRemaining();
                }
                break;
            default:
                owner.activity.showRequests();
                break;
        }
    }
}
