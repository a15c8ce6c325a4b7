/*
 * Camera preview surface of the QR scanner. setScanning turns scanning on or off; while it is on
 * the view keeps the screen awake so the preview does not dim mid-scan.
 */
package app.core;

import android.content.Context;
import android.view.SurfaceView;

public final class ScannerCameraView extends SurfaceView {
    public boolean scanning;

    public ScannerCameraView(Context context) {
        super(context);
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
        setKeepScreenOn(scanning);
    }
}
