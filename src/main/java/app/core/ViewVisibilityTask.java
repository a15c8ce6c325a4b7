/*
 * Bound to a HeroRig, either reports whether its config view is really on screen or asks that view
 * to redraw, as chosen by the action code.
 */
package app.core;

import android.view.View;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ViewVisibilityTask implements Supplier {
    public final int action;
    public final ComponentHub host;


    public ViewVisibilityTask(ComponentHub heroRig, int i) {
        this.action = i;
        this.host = heroRig;
    }

    @Override
    public final Object get() {
        int i = this.action;
        ComponentHub heroRig = this.host;
        switch (i) {
            case 0:
                View view = heroRig.config;
                // True only when the view is attached, shown, and its window visibility is 0,
                // which is View.VISIBLE.
                return view.isAttachedToWindow() && view.isShown() && view.getWindowVisibility() == 0;
            // Any other code invalidates the view and returns Unit.INSTANCE.
            default:
                heroRig.config.invalidate();
                return Unit.INSTANCE;
        }
    }
}
