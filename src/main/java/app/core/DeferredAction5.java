/*
 * Runnable that applies a boolean flag to one of three targets chosen by kind: an app preference,
 * a chat session's reconnecting state, or a lock screen's connectivity marker.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.ghostline.chat.GhostApp;

import java.util.Set;
import app.core.functions.Supplier;

public final class DeferredAction5 implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DeferredAction5(Object target, boolean z, int i) {
        this.kind = i;
        this.target = target;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GhostApp app = (GhostApp) this.target;
                boolean withWideNavSafePadding = this.flag;
                Set liveSet = GhostApp.LIVE_LINK_REASONS;
                // Any Throwable from visibility().update is swallowed, so a failure leaves no trace.
                try {
                    app.visibility().update(withWideNavSafePadding);
                    return;
                } catch (Throwable th) {
                    return;
                }
            case 1:
                GhostApp ghostApp = (GhostApp) this.target;
                boolean reconnecting2 = this.flag;
                ChatSessionController vm = ghostApp.chatSession;
                // Acts only when the flag actually changes. When connectedState is FALSE, the new
                // value is stored but nothing is notified. Otherwise, ending a reconnect while
                // connectedState is TRUE marks the state BACK, and then listeners and retryHandle
                // are signalled.
                if (vm != null && reconnecting2 != vm.reconnecting) {
                    vm.reconnecting = reconnecting2;
                    if (!Intrinsics.areEqual(vm.connectedState, Boolean.FALSE)) {
                        if (!reconnecting2 && Intrinsics.areEqual(vm.connectedState, Boolean.TRUE)) {
                            vm.connectionState = NavigationEvent.BACK;
                        }
                        vm.notifyChanged();
                        Supplier retryHandle = vm.retryHandle;
                        if (retryHandle != null) {
                            retryHandle.get();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                LockScreenController lockScreenController = (LockScreenController) this.target;
                boolean q = this.flag;
                SettingsScreen lockScreen = lockScreenController.lockView;
                if (lockScreen != null) {
                    // true maps to ACTIVE and false to INACTIVE; nothing happens while lockView is
                    // null.
                    StateMarker key = q ? StateMarker.LINE_UP : StateMarker.NO_CONNECTION;
                    ChatSheets connectivityMonitorController = lockScreen.controller;
                    connectivityMonitorController.send(key);
                    return;
                }
                return;
        }
    }
}
