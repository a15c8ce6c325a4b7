/*
 * Two-step task on a ChatSession, chosen by kind. Kind 0 cancels the session's pending fingerprint
 * provider, clears it, and queues a kind 1 copy of itself to run when the session is idle. Kind 1
 * writes the failure text into the session's state through ChatState.copyWith and then posts an
 * update. Both steps return VoidResult.INSTANCE.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class ChatTask implements Supplier {
    public final int kind;
    public final SecurityScreen session;
    public final TextFailure content;

    public ChatTask(SecurityScreen chatSession, TextFailure textFailure, int kind) {
        this.kind = kind;
        this.session = chatSession;
        this.content = textFailure;
    }

    @Override
    public final Object get() {
        SecurityScreen chatSession;
        switch (this.kind) {
            case 0:
                chatSession = this.session;
                Object obj = chatSession.fingerprintProvider;
                if (obj != null) {
                    ((Scheduler2) chatSession.activity).cancel(obj);
                }
                // Cleared even when nothing was pending, so a later run never cancels the same
                // provider twice.
                chatSession.fingerprintProvider = null;
                SecurityScreen chatSession2 = this.session;
                // The state change is deferred through runWhenIdle rather than done here, so it
                // runs only after the cancellation step.
                chatSession2.runWhenIdle(new ChatTask(chatSession2, this.content, 1));
                break;
            default:
                chatSession = this.session;
                Object object = chatSession.licenceState;
                // Only the text argument comes from this task; the other arguments and the mask
                // are fixed.
                chatSession.licenceState = FirstStartState.copyWith((FirstStartState) object, null, this.content.text, false, false, false, null, null, null, 249);
                // Publishes the new state; without this call the change would not be shown.
                chatSession.postUpdate();
        }
        return Unit.INSTANCE;
    }
}
