/*
 * One step of the poll that follows sent messages (delivered, read) after a send: while no newer
 * step was started (token) and the chats may be used, it asks the native core which message
 * states changed (native op 5, answered as a ShownStep: how many changed and how long to wait
 * before the next step) and hands the answer to the main thread (DispatchTask2 kind 6), which
 * refreshes the open chat and plans the next step.
 */
package app.core;

import app.core.functions.Supplier;

import kotlin.Unit;

public final class ShownSender implements Supplier {
    public final StateHolder holder;
    public final int token;

    public ShownSender(StateHolder holder, int token) {
        this.holder = holder;
        this.token = token;
    }

    public ShownSender(int token, StateHolder holder) {
        this.holder = holder;
        this.token = token;
    }

    @Override
    public final Object get() {
        StateHolder holder = this.holder;
        if (this.token != holder.counter || !((Boolean) holder.factory.get()).booleanValue()) {
            return Unit.INSTANCE;
        }
        ViewUtils step;
        try {
            step = ((NativeChatClient) holder.repository).invokeNative(5, new byte[0],
                    new ValueDecoder(1, HexCodec.INSTANCE, HexCodec.class, "shown", "shown([B)Lapp/ghostline/chat/ShownStep;", 29));
        } catch (Exception e) {
            step = new ErrorResult(-5);
        }
        holder.sessionRef.reject(new DispatchTask2(holder, step, this.token, 6));
        return Unit.INSTANCE;
    }
}
