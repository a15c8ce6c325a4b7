/*
 * Click handler for the PhotoPanel capture sheet, with behavior picked by an integer code. Code 0
 * clears the last discard reason and reapplies the current state, and 1 closes the sheet only when
 * it shows a card. Any other value takes a still picture from preview.
 */
package app.core;

import android.view.View;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int action;
    public final PhotoPanel owner;

    public ActionClickListener3(PhotoPanel owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int _state = this.action;
        PhotoPanel _holder = this.owner;
        switch (_state) {
            case 0: {
                CameraController controller = _holder.controller;
                controller.lastDiscardReason = null;
                controller.setState(controller.state);
                return;
            }
            case 1: {
                CameraController controller = _holder.controller;
                if (controller.state.stage == CaptureSheetState.CARD) {
                    controller.close();
                    return;
                }
                return;
            }
            default: {
                CameraController controller = _holder.controller;
                if (!controller.released && controller.state.stage == CaptureSheetState.PREVIEW) {
                    CameraSession2 session = controller.connect();
                    int degrees = controller.environment.screenRotation();
                    // Orientation and flash are worked out under the session monitor, so state,
                    // selection and facing are read together with the switch to CAPTURING.
                    synchronized (session) {
                        StillFacts props = session.selection;
                        if (session.state == CameraState.PREVIEW && props != null) {
                            int sensor = props.sensorOrientation;
                            boolean front = session.facing == CameraFacing.FRONT;
                            // Example: degrees -90 gives relative 270 and inverse 90; a sensor at
                            // 90 then yields orientation 180 for the back camera, while the front
                            // camera uses -90 and yields 0.
                            int relative = (degrees % 360 + 360) % 360;
                            int inverse = (360 - relative) % 360;
                            int view = front ? -inverse : inverse;
                            int orientation = ((sensor + view) % 360 + 360) % 360;
                            // Flash is requested when pending or ready and the selection reports
                            // flash; auto flash needs ready plus auto flash support.
                            boolean flash = (session.pending || session.ready) && props.flashAvailable;
                            boolean autoFlash = session.ready && props.autoFlashAvailable;
                            StillRequestSpec spec = new StillRequestSpec(orientation, flash, autoFlash);
                            session.state = CameraState.CAPTURING;
                            ((java.lang.Number) session.timer.get()).longValue();
                            CameraController2 platform = session.platform;
                            platform.dispatchCapture(spec);
                            session.notifyListener();
                        }
                    }
                    // Runs whenever the preview branch is entered, even when the session was not
                    // in PREVIEW and no capture was sent.
                    controller.handleDiscard();
                    return;
                }
                return;
            }
        }
    }
}
