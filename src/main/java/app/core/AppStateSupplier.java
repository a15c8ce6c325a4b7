/*
 * A single Supplier class whose kind picks which GhostApp value it reads or which action it runs,
 * so callers can be handed lazy getters without separate classes. Kind 1 builds the camera stack
 * once and caches it in ViewUtils.ioHelper. It wires kinds 2, 3 and 4 into that stack as the
 * call-active, camera-permission and failure-count checks. The other kinds report session
 * presence, run a pending call action, give a peer label, or decide whether the app is idle.
 */
package app.core;

import android.content.IntentFilter;
import android.os.Build;

import app.ghostline.chat.GhostApp;
import app.core.functions.Supplier;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;

public final class AppStateSupplier implements Supplier {
    public final int kind;
    public final GhostApp app;

    public AppStateSupplier(GhostApp ghostApp, int kind) {
        this.kind = kind;
        app = ghostApp;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        GhostApp app = this.app;
        switch (kind) {
            case 0:
                return ((ChatStateHelper) app.chatState.getValue()).hasActiveSession();
            case 1: {
                Object lock = ViewUtils.class;
                app.getClass();
                ModeWatcher watcher = ViewUtils.modeWatcher;
                // Double-checked creation: the unlocked read is the fast path, and the second read
                // inside the CameraHub.relayInstance lock stops two threads from both building a
                // watcher and registering a receiver.
                if (watcher == null) {
                    synchronized (lock) {
                        watcher = ViewUtils.modeWatcher;
                        if (watcher == null) {
                            CameraController2 controller = new CameraController2(app);
                            CameraSession2 session = new CameraSession2(controller, new AppStateSupplier(app, 2), new AppStateSupplier(app, 3));
                            watcher = new ModeWatcher(session, new AppStateSupplier(app, 4));
                            watcher.onEnd = new BoundAction(session, 6);
                            AppBroadcastReceiver action = new AppBroadcastReceiver(watcher, 2);
                            IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
                            // From API 33 the flags overload is used; 4 is the value of
                            // Context.RECEIVER_NOT_EXPORTED.
                            if (Build.VERSION.SDK_INT >= 33) {
                                app.registerReceiver(action, filter, 4);
                            } else {
                                app.registerReceiver(action, filter);
                            }
                            ViewUtils.sharedListener = controller;
                            ViewUtils.modeWatcher = watcher;
                        }
                    }
                }
                return (CameraSession2) watcher.session;
            }
            case 2:
                return app.callController().session.state != CallPhase2.IDLE;
            case 3: {
                app.getClass();
                // checkSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, only when the
                // camera permission is held.
                return app.checkSelfPermission("android.permission.CAMERA") == 0;
            }
            case 4: {
                int count = 0;
                try {
                    // A StateException while reading the retry gate leaves the count at 0, so the
                    // supplier returns 0 instead of failing.
                    count = ((RetryGate2) app.colorResolver().primary).failures;
                } catch (UninitializedPropertyAccessException ex) {}
                return count;
            }
            case 5: {
                int count = 0;
                try {
                    count = ((RetryGate2) app.colorResolver().primary).failures;
                } catch (UninitializedPropertyAccessException ex) {}
                return count;
            }
            case 6: {
                Supplier supplier = app.callController().refreshTask;
                if (supplier != null) {
                    supplier.get();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                ChatSessionController state = app.chatSession;
                String text;
                if (state != null) {
                    text = state.peerLabel();
                } else {
                    text = null;
                }
                // A null appState and a null label both give an empty string, so this kind never
                // returns null.
                return text == null ? "" : text;
            }
            default: {
                CallPhase2 phase = app.callController().session.state;
                phase.getClass();
                boolean result;
                // True only when no call is in progress, the guard is inactive and no dialog is
                // open; a null appState counts as no open dialog.
                if (phase == CallPhase2.IDLE && !app.lockController().locked) {
                    ChatSessionController state = app.chatSession;
                    if ((state != null ? state.openDialog : null) == null) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                return result;
            }
        }
    }
}
