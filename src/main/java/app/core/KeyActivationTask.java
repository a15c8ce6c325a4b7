/*
 * Runs one step of licence-key activation against the SecurityScreen it is given. Kind 0 first
 * queues the session port's peer list on the screen. It then starts the licence check for an
 * EncryptedPayload result, or schedules a kind 1 copy of itself through runWhenIdle for an
 * IntPayload. Kind 1 picks one message and writes it into the screen's licence state, followed by
 * postUpdate.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * Steps of key activation: kind 0 dispatches on the outcome of the step, kind 1 turns a failed
 * step into the message shown on the licence screen.
 */
public final class KeyActivationTask implements Supplier {
    public final int kind;
    public final SecurityScreen owner;
    public final ChatUtils2 step;

    /**
     * i becomes the kind. For every kind other than 0, step must be an IntPayload, because that
     * branch casts it.
     */
    public KeyActivationTask(SecurityScreen securityScreen, ChatUtils2 chatUtils2, int i) {
        this.kind = i;
        this.owner = securityScreen;
        this.step = chatUtils2;
    }

@Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                SecurityScreen securityScreen = this.owner;
                // The peer list is queued before the outcome is examined, so it is queued whatever
                // the payload type.
                securityScreen.enqueue(((SessionPort) securityScreen.builder).listPeers());
                ChatUtils2 chatUtils2 = this.step;
                if (chatUtils2 instanceof EncryptedPayload) {
                    this.owner.startLicenceCheck();
                } else {
                    if (!(chatUtils2 instanceof SyncError)) {
                        // Any payload that is neither EncryptedPayload nor IntPayload is passed to
                        // Checks.throwUnsupported instead of being handled.
                        Checks.throwUnsupported();
                        return null;
                    }
                    this.owner.runWhenIdle(new KeyActivationTask(this.owner, this.step, 1));
                }
                return Unit.INSTANCE;
            default:
                SecurityScreen securityScreen2 = this.owner;
                SessionPort sessionPort = (SessionPort) securityScreen2.builder;
                // A failure text already held in the licence state takes precedence over the
                // numeric code. The connect-failure text is the exception: it is set to null, so
                // the code lookup below runs instead.
                String str2 = ((FirstStartState) securityScreen2.licenceState).failure;
                String str3 = null;
                if (str2 != null) {
                    if (str2.equals("Could not connect. Check the connection and try again.")) {
                        str2 = null;
                    }
                    if (str2 != null) {
                        // Example: if failure holds some other text, the state is copied with that
                        // text as its message and ConnectionPhase.SKELETON, and the method returns
                        // without reading the code.
                        securityScreen2.licenceState = FirstStartState.copyWith((FirstStartState) securityScreen2.licenceState, null, str2, false, false, true, ConnectionPhase.SKELETON, null, null, 201);
                        securityScreen2.postUpdate();
                        return Unit.INSTANCE;
                    }
                }
                // This cast throws ClassCastException if a kind 1 task was built with a step that
                // is not an IntPayload.
                int i = ((SyncError) this.step).code;
                // Only -54 is refined from the tunnel state. State 3 with reason 5 or 6 selects
                // the install-latest text. Only if that fails, a second read with state 3 and
                // reason 7 selects the date-and-time text. An UnsatisfiedLinkError, or any other
                // pair, leaves str3 null.
                if (i == -54) {
                    String str4 = null;
                    try {
                        TunnelState2 st = sessionPort.state();
                        if (st.state == 3 && (st.reason == 6 || st.reason == 5)) {
                            str4 = "This version of GHOSTLINE no longer connects. Install the latest version.";
                        }
                    } catch (UnsatisfiedLinkError e) {
                        // native part not available; fall back to the code's message
                    }
                    if (str4 != null) {
                        str3 = str4;
                    } else {
                        try {
                            TunnelState2 st = sessionPort.state();
                            if (st.state == 3 && st.reason == 7) {
                                str3 = "Check the date and time on this phone, then try again.";
                            }
                        } catch (UnsatisfiedLinkError e) {
                            // native part not available; fall back to the code's message
                        }
                    }
                }
                // Examples: -52 and -55 give "not active", and -53 gives "already in use". -54
                // with no tunnel match, or an unknown code such as -99, falls through to the
                // generic confirm text.
                if (str3 == null) {
                    if (i == -55 || i == -52) {
                        str3 = "Your licence is not active.";
                    } else if (i == -53) {
                        str3 = "This licence is already in use on as many phones as it allows.";
                    } else if (i == -51) {
                        str3 = "This licence has expired.";
                    } else if (i == -50) {
                        str3 = "That licence key was not accepted. Check it and try again.";
                    } else {
                        str3 = "Could not confirm the key. Check it and your connection.";
                    }
                }
                SecurityScreen securityScreen3 = this.owner;
                // The same copyWith arguments as the failure path; only the message differs.
                securityScreen3.licenceState = FirstStartState.copyWith((FirstStartState) securityScreen3.licenceState, null, str3, false, false, true, ConnectionPhase.SKELETON, null, null, 201);
                this.owner.postUpdate();
                return Unit.INSTANCE;
        }
    }
}
