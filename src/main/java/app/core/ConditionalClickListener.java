/*
 * The fields are final, so the enabled state is fixed at construction. Switching it means building
 * a new listener and setting it on the view.
 */
package app.core;

import android.view.View;

/** Hands the payload to the handler on click, unless disabled. */
public final class ConditionalClickListener implements View.OnClickListener {
    public final boolean disabled;
    public final ChatActionHandler handler;
    public final DialogAction payload;

    public ConditionalClickListener(boolean disabled, ChatActionHandler handler, DialogAction payload) {
        this.disabled = disabled; this.handler = handler; this.payload = payload;
    }

    @Override
    public final void onClick(View it) {
        ChatActionHandler handler = this.handler;
        DialogAction payload = this.payload;
        // The clicked view is ignored, and only the disabled flag decides whether handler.apply
        // runs.
        if (!this.disabled) {
            handler.invoke(payload);
        }
    }
}
