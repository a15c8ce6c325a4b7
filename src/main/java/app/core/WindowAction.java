/*
 * Runs one video-call action per instance, chosen by action: returning the session's recorder or
 * player, clearing or emitting call events, or reading the display rotation. Action 2 posts a new
 * instance with action 3 to the delegate mapper's queue, so the clear happens later on that queue
 * rather than during this call. Unknown actions fall to the default, which emits
 * INCOMING_DECLINED.
 */
package app.core;

import android.hardware.display.DisplayManager;
import android.view.Display;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class WindowAction implements Supplier {
    public final int action;
    public final VideoSession host;

    public WindowAction(VideoSession controller, int action) {
        this.action = action;
        this.host = controller;
    }

    @Override
    public final Object get() {
        int action = this.action;
        VideoSession host = this.host;
        switch (action) {
            case 0:
                return host.recorder;
            case 1:
                return host.player;
            case 2:
                Engine state = host.app.taskExecutor();
                WindowAction callback = new WindowAction(host, 3);
                state.reject(callback);
                return Unit.INSTANCE;
            case 3:
                host.app.callController().fetchNativeEvents();
                return Unit.INSTANCE;
            case 4:
                Object systemService = host.app.getSystemService("display");
                Display display = ((DisplayManager) systemService).getDisplay(Display.DEFAULT_DISPLAY);
                int rotation = display != null ? display.getRotation() : 0;
                // Converts quarter turns into degrees turned the other way: rotation 1 gives 270
                // and 3 gives 90, while 0 (also used when no display exists) gives 0. The added
                // 360 and second modulo keep the result in 0 to 359.
                return Integer.valueOf(((360 - (rotation * 90)) % 360 + 360) % 360);
            case 5:
                host.app.callController().post(CallAction3.CAMERA_FAILED);
                return Unit.INSTANCE;
            default:
                host.app.callController().post(CallAction3.CAMERA_READY);
                return Unit.INSTANCE;
        }
    }
}
