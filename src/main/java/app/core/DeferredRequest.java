/*
 * Runs one deferred session request chosen by kind and posts the follow-up work to the session's
 * executor. Kind 0 fires call 181 with a HandleSerializer built from offset and payload, then
 * posts a SyncRunnable. Other kinds fetch group info and call 173 for the same payload, then post
 * a ChatStateTask that carries both results. a() returns Unit.INSTANCE on every path.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class DeferredRequest implements Supplier {
    public final int kind;
    public final SessionController session;
    public final String payload;
    public final int offset;

    public DeferredRequest(SessionController session, String payload, int offset, int kind) {
        this.kind = kind;
        this.session = session;
        this.payload = payload;
        this.offset = offset;
    }

    // Kind 0 issues call 181 and then syncs; any other kind loads the thread through call 173.
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                SessionController session = this.session;
                session.context.invokeLazy(181, new HandleSerializer(offset, 0, payload), new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "empty", "empty([B)V", 4));
                session.executor.accept(new SyncRunnable(session, 0));
                return Unit.INSTANCE;
            }
            default: {
                SessionController session = this.session;
                ViewUtils batch = session.context.getGroupInfo(payload);
                ValueDecoder decoder = new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "thread", "thread([B)Ljava/util/List;", 17);
                ViewUtils thread;
                try {
                    // An IllegalArgumentException from encoding the payload or from call 173
                    // becomes ErrorResult(-5). The ChatStateTask is then still posted, with a
                    // failure result, instead of the exception escaping a().
                    thread = session.context.invokeNative(173, ByteCodec.encodeId(payload), decoder);
                } catch (IllegalArgumentException unused) {
                    thread = new ErrorResult(-5);
                }
                session.executor.accept(new ChatStateTask(session, offset, payload, batch, thread));
                return Unit.INSTANCE;
            }
        }
    }
}
