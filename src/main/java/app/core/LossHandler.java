/*
 * Carries out a loss-of-line decision for the app (UnlockVault.applyResult): the app to lock, and
 * per PermissionKind the action that drops what that kind holds (a call, the microphone, the
 * clipboard, ...). zeroize runs the action set for the kind; a kind with no action holds nothing.
 */
package app.core;

import app.core.functions.Supplier;
import app.ghostline.chat.GhostApp;

import java.util.EnumMap;

public final class LossHandler {
    public final GhostApp app;
    public final EnumMap zeroizers = new EnumMap(PermissionKind.class);

    public LossHandler(GhostApp app) {
        this.app = app;
    }

    public final void zeroize(PermissionKind target) {
        Supplier action = (Supplier) zeroizers.get(target);
        if (action != null) {
            action.get();
        }
    }
}
