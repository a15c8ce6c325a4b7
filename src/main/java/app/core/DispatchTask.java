/*
 * Runs a wrapped callbacks.Action on whatever thread executes it, with the int kind fixed at
 * construction choosing the wrapper around the call. Some kinds check FeatureGate.isEnabled() at
 * run time and skip the action when it is false. Some catch every Throwable so a failing action
 * never escapes run(), and one of them logs the failure's class name. One kind raises the thread's
 * priority first. The rest, including any number not listed, just call the action and let its
 * exceptions reach whoever runs the task.
 */
package app.core;

import app.ghostline.chat.GhostApp;

import java.util.Set;
import app.core.functions.Supplier;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); a value above 25 or below 0 falls to the default case, which
     * runs the action with no gate and no catch.
     */
    public final int taskKind;
    /**
     * Not null-checked here; with a null action, the branches that call it outside a try throw
     * NullPointerException.
     */
    public final Supplier action;

    public DispatchTask(int kind, Supplier task) {
        this.taskKind = kind;
        this.action = task;
    }

    @Override
    public final void run() {
        int kind = this.taskKind;
        Supplier action = this.action;
            switch (kind) {
                case 0:
                    try {
                        // On Android a lower value means a higher scheduling priority, so -19 asks
                        // for one near the top; if setting it throws, the failure is ignored and
                        // the action still runs.
                        android.os.Process.setThreadPriority(-19);
                    } catch (Exception ignored) {
                    }
                    action.get();
                    return;
                case 1:
                    // The gate is read each time the task runs, not when it is built, so a task
                    // queued while the gate was on is skipped if the gate has since turned off.
                    if (FeatureGate.isEnabled()) {
                        try {
                            action.get();
                        } catch (Throwable t) {
                            // Only the exception's simple class name is logged, without its
                            // message or stack trace, and the task then ends normally.
                            android.util.Log.e("Ghostline", "engine task failed: ".concat(t.getClass().getSimpleName()));
                        }
                    }
                    return;
                case 2:
                    if (FeatureGate.isEnabled()) {
                        // Unlike kind 1, exceptions from the action are not caught here and reach
                        // the caller of run().
                        action.get();
                    }
                    return;
                case 3:
                    action.get();
                    return;
                case 4:
                    action.get();
                    return;
                case 5:
                    action.get();
                    return;
                case 6: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        // Both the gate check and the action sit inside the try, so an exception
                        // from FeatureGate.isEnabled() is swallowed too; kinds 7 to 12, 18, 20 and
                        // 21 behave the same way.
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 7: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 8: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 9: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 10: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 11: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 12: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 13: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    // Kinds 13 to 17 ignore the gate and let exceptions through, as kinds 3 to 5,
                    // 22, 23 and 25 do.
                    action.get();
                    return;
                }
                case 14: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    action.get();
                    return;
                }
                case 15: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    action.get();
                    return;
                }
                case 16: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    action.get();
                    return;
                }
                case 17: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    action.get();
                    return;
                }
                case 18: {
                    Set addedChats = GhostApp.LIVE_LINK_REASONS;
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                }
                case 19:
                    if (FeatureGate.isEnabled()) {
                        action.get();
                    }
                    return;
                case 20:
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                case 21:
                    try {
                        if (FeatureGate.isEnabled()) {
                            action.get();
                        }
                    } catch (Throwable t) {
                    }
                    return;
                case 22:
                    action.get();
                    return;
                case 23:
                    action.get();
                    return;
                case 24:
                    try {
                        // Runs without the gate but discards any Throwable, Errors included,
                        // without logging it.
                        action.get();
                    } catch (Throwable t) {
                    }
                    return;
                case 25:
                    action.get();
                    return;
                default:
                    action.get();
                    return;
            }
    }
}
