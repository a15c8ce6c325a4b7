/*
 * Takes a one-shot reading of device conditions and packs it into a LaneFacts: metered network,
 * active call, power save, low battery, interactive screen and the app's foreground flag. The
 * static fields hold a shared app context, a singleton instance and two helper objects created
 * when the class loads.
 */
package app.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import app.ghostline.chat.GhostApp;

public final class PowerStatusReader {
    public static volatile GhostApp appContext;
    public static final PowerStatusReader instance = new PowerStatusReader();
    public static final AppHub queue = new AppHub(new NativeSweeper(), 18);
    public static final AppReopenReceiver cache = new AppReopenReceiver();

    public static LaneFacts read(GhostApp app) {
        PowerManager powerManager = app.getSystemService(PowerManager.class);
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to it. The result may be null.
        Intent batteryIntent = app.registerReceiver(null, filter);

        boolean metered;
        // Any runtime exception from the connectivity service is treated as an unmetered network
        // instead of stopping the read.
        try {
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            metered = connectivity != null && connectivity.isActiveNetworkMetered();
        } catch (RuntimeException e) {
            metered = false;
        }

        CallPhase2 status = app.callController().session.state;
        status.getClass();
        // Any status other than IDLE counts as being in a call.
        boolean inCall = status != CallPhase2.IDLE;

        boolean powerSave = powerManager != null && powerManager.isPowerSaveMode();

        int level;
        // Missing battery data gives -1 for both level and scale, which makes lowBattery false.
        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra("level", -1);
        } else {
            level = -1;
        }

        int scale;
        if (batteryIntent != null) {
            scale = batteryIntent.getIntExtra("scale", -1);
        } else {
            scale = -1;
        }

        // battery counts as low below 15 percent
        boolean lowBattery = scale > 0 && level >= 0 && level * 100 < scale * 15;

        // With no PowerManager the screen is assumed interactive, while power save is assumed off.
        boolean interactive = powerManager == null || powerManager.isInteractive();

        return new LaneFacts(metered, inCall, powerSave, lowBattery, interactive, app.inForeground);
    }
}
