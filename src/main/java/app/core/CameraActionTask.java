/*
 * Action that routes a PhotoPanel's UI events to its CameraController by action code. The codes
 * rerender, retry after failure, open app settings, move from CARD to ASKING and invoke the slotA
 * dispatcher, close by stage, switch front/back camera, and cycle the flash setting. Device
 * changes happen while holding the CameraSession2 monitor, and the two preview actions call
 * handleDiscard afterwards. Every path returns NoResult.INSTANCE.
 */
package app.core;

import android.graphics.SurfaceTexture;

import kotlin.Unit;
import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;

import java.lang.ref.WeakReference;

public final class CameraActionTask implements Supplier {

    public final int action;
    public final PhotoPanel target;

    public CameraActionTask(PhotoPanel photoPanel, int action) {
        this.action = action;
        this.target = photoPanel;
    }

    @Override
    public final Object get() {
        int action = this.action;
        PhotoPanel target = this.target;

        switch (action) {
            case 0: {
                target.render(true);
                break;
            }
            case 1: {
                CameraController controller = target.controller;
                if (!controller.released) {
                    PhotoScreenState state = controller.state;

                    // Retry applies only from FAILED with retry allowed. If isUnlockEnabled is
                    // true or no camera id is known, the controller closes instead of reopening.
                    if (state.stage == CaptureSheetState.FAILED && state.retry) {
                        if (controller.environment.isUnlockEnabled() || !controller.connected()) {
                            controller.close();
                        } else {
                            controller.open();
                        }
                    }
                }
                break;
            }
            case 2: {
                CameraController controller = target.controller;

                if (controller.state.settings) {
                    ScreenBuilder ui = controller.environment;

                    // ui.slotB — слабая ссылка на MainActivity
                    WeakReference<MainActivity> ref = (WeakReference<MainActivity>) ui.slotB;

                    // get() returns null once the activity has been collected, and the action then
                    // does nothing.
                    MainActivity activity = ref.get();

                    if (activity != null) {
                        activity.openAppSettings();
                    }
                }

                break;
            }
            case 3: {
                CameraController controller = target.controller;
                if (controller.state.stage == CaptureSheetState.CARD) {
                    // The state moves to ASKING before the dispatcher is invoked, so a second tap
                    // no longer matches CARD and is ignored.
                    controller.setState(new PhotoScreenState(CaptureSheetState.ASKING, null, null, false, false, null, 510));
                    ScreenBuilder screenBuilder = controller.environment;

                    WeakReference<MainActivity> weakRef = (WeakReference) screenBuilder.slotB;

                    MainActivity act = weakRef.get();

                    if (act != null) {
                        ActionDispatcher dialog = (ActionDispatcher) screenBuilder.slotA;
                        dialog.invoke(act);
                    }
                }
                break;
            }
            case 4: {
                CameraController controller = target.controller;
                CaptureSheetState stage = controller.state.stage;

                // Ordinal 0 does nothing, 1 calls closeIfSheet and any later stage closes. This
                // depends on the declaration order of CaptureSheetState.
                switch (stage.ordinal()) {
                    case 0:
                        break;
                    case 1:
                        controller.closeIfSheet();
                        break;
                    default:
                        controller.close();
                        break;
                }
                break;
            }
            case 5: {
                CameraController controller = target.controller;

                if (!controller.released && controller.state.stage == CaptureSheetState.PREVIEW) {
                    CameraSession2 dev = controller.connect();
                    SurfaceTexture surface = controller.surface;

                    // Holding the session's monitor makes the state check, facing change and
                    // reopen one step with respect to other code synchronized on dev.
                    synchronized (dev) {
                        if (dev.state == CameraState.PREVIEW) {
                            CameraFacing newFacing =
                                    dev.facing == CameraFacing.BACK
                                            ? CameraFacing.FRONT
                                            : CameraFacing.BACK;

                            // If the opposite camera has no facts, the switch is skipped and the
                            // current camera stays as it is.
                            StillFacts info = dev.platform.getCameraInfo(newFacing);
                            if (info != null) {
                                dev.closeSafely();
                                dev.facing = newFacing;
                                // Flash flags are cut to what the new camera supports. No flash
                                // clears both pending and ready, while flash without auto clears
                                // only ready.
                                if (!info.flashAvailable) {
                                    dev.pending = false;
                                    dev.ready = false;
                                } else if (!info.autoFlashAvailable) {
                                    dev.ready = false;
                                }
                                // The state is marked CLOSED after closeSafely, then open reopens
                                // on the saved surface with the new facing.
                                dev.state = CameraState.CLOSED;
                                dev.open(surface);
                            }
                        }
                    }
                    // handleDiscard runs even when the switch was skipped or the state was not
                    // PREVIEW.
                    controller.handleDiscard();
                }
                break;
            }
            default: {
                CameraController controller = target.controller;
                if (!controller.released && controller.state.stage == CaptureSheetState.PREVIEW) {
                    CameraSession2 device = controller.connect();
                    synchronized (device) {
                        StillFacts info = device.platform.getCameraInfo(device.facing);
                        if (info != null && info.flashAvailable) {
                            boolean autoAvailable = info.autoFlashAvailable;
                            // Cycle over (pending, ready). With auto flash the order is off →
                            // pending → ready → off. Without auto it is off → pending → off,
                            // because ready takes autoAvailable, which is false.
                            if (device.ready) {
                                device.ready = false;
                                device.pending = false;
                            } else if (device.pending) {
                                device.pending = false;
                                device.ready = autoAvailable;
                            } else {
                                device.pending = true;
                            }
                        }

                        // The listener is notified even when the camera has no flash and nothing
                        // changed.
                        device.notifyListener();
                    }
                    controller.handleDiscard();
                }
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
