/*
 * Packs seven small call actions into one Task, chosen by the integer kind fixed at construction
 * and run against the shared CallController2. Kinds 1, 3 and 4 return a Boolean about the call
 * phase or whether the service exists. Kind 2 returns native call statistics as bytes. Kinds 0, 5,
 * 6 and the default cause side effects: fetching native events, stopping the service, or feeding
 * an action into applyEvent. Each side-effect kind returns Unit.INSTANCE, so a caller reads the
 * result according to the kind it built.
 */
package app.core;

import android.app.Service;

import kotlin.Unit;
import app.core.functions.Supplier;
import app.ghostline.chat.NativeBridge;

public final class CallTaskRunner implements Supplier {
    public final int kind;
    public final CallController2 session;

    public CallTaskRunner(CallController2 controller, int kind) {
        this.kind = kind;
        this.session = controller;
    }

    @Override
    public final Object get() {
        CallPhase2 phase;
        int kind = this.kind;
        CallController2 controller = this.session;
        // Any kind above 6 falls to the default branch, not just 7.
        switch (kind) {
            case 0:
                controller.fetchNativeEvents();
                return Unit.INSTANCE;
            case 1:
                phase = controller.session.state;
                phase.getClass();
                // True only for the three phases before connecting; CONNECTED, IDLE and ENDING
                // give false.
                return phase == CallPhase2.DIALING || phase == CallPhase2.RINGING_OUT || phase == CallPhase2.RINGING_IN;
            case 2: {
                controller.host.getClass();
                byte[] stats = null;
                try {
                    stats = NativeBridge.nativeCallStats();
                } catch (Throwable ignored) {
                    // Stats are optional; a native failure yields null.
                }
                return stats;
            }
            case 3:
                phase = controller.session.state;
                // This is not the inverse of kind 1, because CONNECTED makes both false.
                return phase == CallPhase2.IDLE || phase == CallPhase2.ENDING;
            case 4:
                return controller.host.app.callService != null;
            case 5: {
                Service service = controller.host.app.callService;
                if (service != null) {
                    service.stopSelf();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                CallState3 tunnelState = controller.session.lastEnd;
                // A null tunnelState and NO_TUNNEL both skip the event.
                if (tunnelState != null && tunnelState != CallState3.NO_TUNNEL) {
                    controller.applyEvent(CallAction3.DISMISS_TUNNEL);
                }
                return Unit.INSTANCE;
            }
            default:
                if (controller.session.failureCause != null) {
                    controller.applyEvent(CallAction3.DISMISS_FAILURE);
                }
                return Unit.INSTANCE;
        }
    }
}
