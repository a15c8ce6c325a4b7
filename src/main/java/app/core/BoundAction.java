/*
 * One-argument callback bound to an owner, picked by kind. Kind 20: the info button of a row on the
 * pictures storage screen (MediaSettingsScreen) with the row's title; the same title again closes
 * the row's info, another title opens that one, and the screen is rebuilt. Kind 6: the
 * still-camera watcher (ModeWatcher) ends its CameraSession2 with the given SessionEndReason.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BoundAction implements Function1 {
    public final Object owner;
    public final int kind;

    public BoundAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 20: {
                MediaSettingsScreen screen = (MediaSettingsScreen) this.owner;
                String title = (String) arg;
                screen.bounds = Intrinsics.areEqual(screen.bounds, title) ? null : title;
                screen.refresh();
                return Unit.INSTANCE;
            }
            case 6:
                // The still-camera watcher ends its session (ModeWatcher.refresh).
                ((CameraSession2) this.owner).close((SessionEndReason) arg);
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
