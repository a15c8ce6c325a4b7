/*
 * Runs one of several actions against a ScreenHost, picked by the kind code fixed at construction.
 * Kind 0, and any code not listed, refreshes the host's controller. Kind 1 resets the timers
 * sheet, and kind 2 sets that sheet to state 3 and then calls its secondary action. Both skip the
 * sheet when it is null. Kind 3 returns a Long read from the scope, and every other kind returns
 * Unit.INSTANCE.
 */
package app.core;

import app.ghostline.chat.MainActivity;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class TunnelTask implements Supplier {
    public final int kind;
    public final ScreenBinder owner;

    public TunnelTask(ScreenBinder screenHost, int i) {
        this.kind = i;
        this.owner = screenHost;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        ScreenBinder screenHost = this.owner;
        switch (i) {
            case 0:
                screenHost.activity.handleBackPress();
                break;
            case 1:
                int i2 = MainActivity.DEFAULT_MODE;
                ChatSheet chatSheet = screenHost.timers;
                if (chatSheet != null) {
                    chatSheet.reset();
                }
                return Unit.INSTANCE;
            case 2:
                int i3 = MainActivity.DEFAULT_MODE;
                ChatSheet chatSheet2 = screenHost.timers;
                if (chatSheet2 != null) {
                    chatSheet2.setState(new PickerState2(3));
                    ((Supplier) chatSheet2.content).get();
                }
                return Unit.INSTANCE;
            case 3:
                int i4 = MainActivity.DEFAULT_MODE;
                ChatOverlayController chatOverlayController = screenHost.scope;
                ChatState2 vanishState;
                // Yields 0 when either the scope or its burn controller's vanish state is null, so
                // kind 3 always returns a Long and never null.
                return Long.valueOf((chatOverlayController == null || (vanishState = chatOverlayController.burnController.state) == null) ? 0L : vanishState.setting);
            default:
                screenHost.activity.handleBackPress();
                break;
        }
        return Unit.INSTANCE;
    }
}
