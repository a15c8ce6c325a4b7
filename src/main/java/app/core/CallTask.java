/*
 * Runs one of several session steps as a Function0 against the ChatSession it holds, with kind
 * choosing the step. Kind 0 checks the session content and posts a follow-up task, kind 1 calls
 * processNext, and every other kind calls reloadLicence.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class CallTask implements Supplier {
    public final int kind;
    public final SecurityScreen owner;

    public CallTask(SecurityScreen chatSession, int i) {
        this.kind = i;
        this.owner = chatSession;
    }

    // Posts the failure if the session content failed, else the next connection step.
    private static Unit postNextStep(SecurityScreen chatSession) {
        Supplier content = (Supplier) chatSession.content;
        TaskListener taskListener = (TaskListener) chatSession.rowsContainer;
        // content is invoked once. A TextFailure result is posted as a ChatTask, and any other
        // result posts a ConnectionStep that carries the builder's last error.
        ChatUtils2 chatUtils2 = (ChatUtils2) content.invoke();
        if (chatUtils2 instanceof TextFailure) {
            taskListener.reject(new ChatTask(chatSession, (TextFailure) chatUtils2, 0));
        } else {
            int lastError = ((SessionPort) chatSession.builder).lastError();
            taskListener.reject(new ConnectionStep(chatSession, lastError, 0));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return postNextStep(this.owner);
            case 1:
                this.owner.processNext();
                break;
            case 2:
                this.owner.pollEvents();
                break;
            default:
                this.owner.pollEvents();
                break;
        }
        return Unit.INSTANCE;
    }
}
