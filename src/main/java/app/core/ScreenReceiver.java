/*
 * Broadcast receiver with two behaviours, chosen by kind. Kind 0 reacts to screen on and screen
 * off: on, it calls the app's screen-on hook; otherwise, it may lock, then either starts the alarm
 * host or schedules a task on it, and finally sets the tap tracker's active flag. Any other kind
 * re-checks the vault snapshot. It locks when unlocking is blocked and calls onLocked only if the
 * controller was not already locked.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ghostline.chat.GhostApp;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenReceiver extends BroadcastReceiver {
    public final int kind;
    public final GhostApp app;

    public ScreenReceiver(GhostApp ghostApp, int kind) {
        super();
        this.kind = kind;
        this.app = ghostApp;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        context.getClass();
        intent.getClass();
        switch (kind) {
            case 0:
                // Any action other than SCREEN_ON takes the screen-off path.
                boolean screenOn = Intrinsics.areEqual(intent.getAction(), "android.intent.action.SCREEN_ON");
                GhostApp ghostApp = this.app;
                if (screenOn) {
                    ghostApp.onScreenOn();
                } else {
                    KeyGateController alarmHost = ghostApp.keyGate();
                    // Without a session, the alarm host is just marked disabled and nothing is
                    // locked or scheduled.
                    if (alarmHost.host.ghostApp.hasSession()) {
                        GhostAppCallbacks callbacks = alarmHost.host;
                        if (FeatureGate.isEnabled()) {
                            try {
                                LockController lockController = callbacks.ghostApp.lockController();
                                if (!lockController.hasKey()) {
                                    // Locks only when the feature gate is on and no key is held;
                                    // any throw is swallowed so the alarm step below still runs.
                                    lockController.lock();
                                    callbacks.ghostApp.afterLock();
                                }
                            } catch (Throwable th) {
                            }
                        }
                        if (alarmHost.enabled) {
                            // An enabled host is started directly; otherwise a StateTask2 of kind
                            // 3 is scheduled with zero delay.
                            alarmHost.start(false);
                        } else {
                            alarmHost.scheduler.schedule(0L, new StateTask2(alarmHost, 3));
                        }
                    } else {
                        alarmHost.enabled = false;
                    }
                }
                SyncState2 tapTracker = this.app.tapTracker;
                if (tapTracker != null) {
                    boolean active = Intrinsics.areEqual(intent.getAction(), "android.intent.action.SCREEN_ON");
                    // Setting the flag and refreshing under the tracker's lock keeps other
                    // synchronized users from seeing one without the other.
                    synchronized (tapTracker) {
                        tapTracker.active = active;
                        tapTracker.refresh();
                    }
                }
                return;
            default:
                LockController lockController = this.app.lockController();
                PasswordVault vaultDatabase = lockController.vaultStore;
                boolean blocked = lockController.isUnlockBlocked(vaultDatabase.snapshot());
                // Read before lock() is called, so onLocked fires only on the transition from
                // unlocked to locked.
                boolean wasLocked = lockController.locked;
                if (blocked && !wasLocked) {
                    lockController.lock();
                    this.app.onLocked();
                    return;
                } else {
                    if (blocked) {
                        // Already locked and still blocked: lock again but do not notify the app a
                        // second time.
                        lockController.lock();
                        return;
                    }
                    return;
                }
        }
    }
}
