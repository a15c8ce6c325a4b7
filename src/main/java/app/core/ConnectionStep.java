/*
 * Two-step connection retry on SecurityScreen. Kind 0 cancels any pending fingerprint work,
 * launches a peer listing and queues a kind-1 step with the same attempt number for when the
 * screen is idle. Kind 1 then writes the attempt's outcome into the licence state and posts an
 * update.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class ConnectionStep implements Supplier {
    public final SecurityScreen owner;
    public final int attempt;
    public final int kind;

    public ConnectionStep(SecurityScreen securityScreen, int i, int i2) {
        this.kind = i2;
        this.owner = securityScreen;
        this.attempt = i;
    }

    @Override
    public final Object get() {
        String message;
        switch (this.kind) {
            case 0:
                SecurityScreen securityScreen = this.owner;
                Object pending = securityScreen.fingerprintProvider;
                if (pending != null) {
                    ((Scheduler2) securityScreen.activity).cancel(pending);
                }
                // Cleared after cancelling, so a later step does not cancel the same object twice.
                securityScreen.fingerprintProvider = null;
                securityScreen.enqueue(((SessionPort) securityScreen.builder).listPeers());
                // The follow-up runs only when the screen is idle, after the listing has been
                // launched.
                securityScreen.runWhenIdle(new ConnectionStep(securityScreen, this.attempt, 1));
                break;
            default:
                SecurityScreen screen = this.owner;
                FirstStartState firstStartState = (FirstStartState) screen.licenceState;
                int mask;
                // Attempt 0 clears the message. Later attempts show the stored failure text, or
                // the generic text if none is stored, and use a different copy mask.
                if (this.attempt == 0) {
                    mask = 251;
                    message = null;
                } else {
                    String failure = firstStartState.failure;
                    message = failure == null ? "Could not connect. Check the connection and try again." : failure;
                    mask = 249;
                }
                screen.licenceState = FirstStartState.copyWith(firstStartState, null, message, false, false, false, null, null, null, mask);
                screen.postUpdate();
                break;
        }
        return Unit.INSTANCE;
    }
}
