/*
 * Click listener whose enabled flag is fixed at construction, so clicks either always or never run
 * the action.
 */
package app.core;

import android.view.View;
import app.core.functions.Supplier;


/** Runs the action on click only when enabled. */
public final class ConditionalClickListener2 implements View.OnClickListener {
    public final boolean enabled;

    public final Supplier action;

    public ConditionalClickListener2(final boolean enabled, final Supplier action) {
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final void onClick(final View v) {
        // A disabled listener ignores clicks silently and never calls the action.
        if (enabled) {
            action.get();
        }
    }
}
