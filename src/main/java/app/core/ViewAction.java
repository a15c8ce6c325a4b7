/*
 * Bundles three actions on a ConnectionView behind one Supplier, and the kind picks which one
 * runs. Kind 0 flips the expanded flag and rebuilds the content from the last key and rows. Kind 1
 * reports whether the system animator duration scale is zero. Any other kind rebuilds the view's
 * state from its timeline and applies it.
 */
package app.core;

import android.provider.Settings;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;

import java.util.List;
import kotlin.Unit;

public final class ViewAction implements Supplier {
    public final ConnectionView owner;
    public final int kind;

    public ViewAction(ConnectionView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                ConnectionView connectionView2 = this.owner;
                connectionView2.expanded = !connectionView2.expanded;
                ConnectionView2 bloc2 = connectionView2.lastKey;
                List rows2 = connectionView2.lastRows;
                // Content is rebuilt only if it has been built once; until lastKey and lastRows
                // are set, the flipped flag is just stored.
                if (bloc2 != null && rows2 != null) {
                    connectionView2.buildContent(bloc2, rows2);
                }
                return Unit.INSTANCE;
            case 1:
                ConnectionView connectionView3 = this.owner;
                try {
                    // A missing setting reads as 1.0, and any exception gives false, so true comes
                    // only from an explicit zero scale.
                    if (Settings.Global.getFloat(((MainActivity) connectionView3.host.activity).getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f) {
                        return true;
                    }
                } catch (Exception exception) {
                }
                return false;
            default:
                ConnectionView connectionView = this.owner;
                PageCache session = connectionView.timeline;
                // The current state is captured first and passed to buildState together with
                // false; the result is then applied back to the view.
                ConnectionSnapshot fallback = connectionView.captureState();
                session.getClass();
                connectionView.applySnapshot(session.buildState(fallback, false));
                return Unit.INSTANCE;
        }
    }

}
