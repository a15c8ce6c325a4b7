/*
 * Runs one QrScanPanel action chosen by kind: request the camera permission, the other way instead
 * (stopping the scan first while it runs), leave on the timeout, or clear the error label and
 * restore the frame gate. Every branch returns
 * Unit.INSTANCE.
 */
package app.core;

import android.Manifest;
import android.view.View;
import android.widget.TextView;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class CameraPermissionTask implements Supplier {
    public final int kind;
    public final QrScanPanel owner;

    public CameraPermissionTask(QrScanPanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                QrScanPanel panel = owner;
                ChatViewFactory s = panel.state;
                if ((CameraPermissionState) s.pending == CameraPermissionState.EXPLAIN) {
                    // Moving to ASKING before the request means a second press while the dialog
                    // shows fails the EXPLAIN check and asks no second time. 8301 is the request
                    // code the permission result comes back with.
                    s.pending = CameraPermissionState.ASKING;
                    panel.activity.requestPermissions(
                            new String[]{ Manifest.permission.CAMERA },
                            8301);
                }
                // The panel re-renders in this case even when no request was made.
                panel.renderStep();
                return Unit.INSTANCE;
            }
            case 1: {
                owner.onDone.get();
                return Unit.INSTANCE;
            }
            case 2: {
                QrScanPanel panel = owner;
                panel.stopScanning();
                panel.onDone.get();
                return Unit.INSTANCE;
            }
            case 3: {
                owner.onDone.get();
                return Unit.INSTANCE;
            }
            case 4: {
                owner.onRetry.get();
                return Unit.INSTANCE;
            }
            default: {
                QrScanPanel panel = owner;
                TextView errorLabel = panel.errorLabel;
                errorLabel.setText("");
                errorLabel.setVisibility(View.GONE);
                LicenceState fg = panel.frameGate;
                // frameGate.state takes its payload, which must be an Integer or the cast throws.
                fg.state = (Integer) fg.payload;
                return Unit.INSTANCE;
            }
        }
    }
}
