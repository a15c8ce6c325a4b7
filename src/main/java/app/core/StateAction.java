/*
 * No-argument action tied to a CameraController, with kind choosing which controller step runs.
 * Every kind except 2 returns Unit.INSTANCE. Kinds 0, 1 and 5 close the controller unless it is already
 * released, each with its own stage filter. Kinds 3 and 4 push a state through applyState, and
 * kinds 6 and above all call handleDiscard. Kind 2 builds a camera session and puts an AppHub in
 * place as its listener.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class StateAction implements Supplier {
    public final int kind;
    public final CameraController owner;

    public StateAction(CameraController cameraController, int i) {
        this.kind = i;
        this.owner = cameraController;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        CameraController cameraController = this.owner;
        switch (i) {
            case 0:
                if (!cameraController.released) {
                    int ordinal = cameraController.state.stage.ordinal();
                    // Closes only when the stage ordinal is 4 to 7; reordering the stage constants
                    // would change which stages match.
                    if (ordinal == 4 || ordinal == 5 || ordinal == 6 || ordinal == 7) {
                        cameraController.close();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                if (!cameraController.released) {
                    CaptureSheetState captureSheetState = cameraController.state.stage;
                    // Closes in every stage except CLOSED and ASKING.
                    if (captureSheetState != CaptureSheetState.CLOSED && captureSheetState != CaptureSheetState.ASKING) {
                        cameraController.close();
                    }
                }
                return Unit.INSTANCE;
            case 2: {
                // The controller keeps the session, its original listener as deviceState, and a
                // new AppHub of kind 23 built from that listener and the controller; the hub then
                // replaces the session's listener.
                CameraSession2 cameraSession2 = (CameraSession2) cameraController.context.get();
                StateListener stateListener = cameraSession2.listener;
                AppHub appHub = new AppHub(stateListener, cameraController, 23);
                cameraController.device = cameraSession2;
                cameraController.deviceState = stateListener;
                cameraController.sensorSettings = appHub;
                cameraSession2.listener = appHub;
                return cameraSession2;
            }
            case 3:
                // Clears the last discard reason, then reapplies the current state unchanged.
                cameraController.lastDiscardReason = null;
                cameraController.setState(cameraController.state);
                return Unit.INSTANCE;
            case 4: {
                PhotoScreenState photoScreenState = cameraController.state;
                // Only in PREVIEW with a non-null line is the state replaced, by
                // PhotoScreenState.copy(state, null, 507); otherwise nothing changes.
                if (photoScreenState.stage == CaptureSheetState.PREVIEW && photoScreenState.line != null) {
                    cameraController.setState(PhotoScreenState.copy(photoScreenState, null, 507));
                }
                return Unit.INSTANCE;
            }
            case 5:
                // Closes in any stage, as long as the controller is not already released.
                if (!cameraController.released) {
                    cameraController.close();
                }
                return Unit.INSTANCE;
            case 6:
                cameraController.handleDiscard();
                return Unit.INSTANCE;
            case 7:
                cameraController.handleDiscard();
                return Unit.INSTANCE;
            default:
                cameraController.handleDiscard();
                return Unit.INSTANCE;
        }
    }
}
