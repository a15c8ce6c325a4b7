/*
 * Task that sends a name to the controller's outbox and then schedules follow-up work on the
 * controller's worker. Kind 0 sends the name as a length-prefixed payload through native call 70,
 * decoding the reply into rows. It then calls sendNameBytes and getMissed and passes rows, name,
 * missed and requestCode to a ChatStateTask. Any other kind skips call 70 and gives only missed
 * and requestCode to a DispatchTask2. Anything thrown leaves unchecked through sneakyThrow.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class StoreStringTask implements Supplier {
    public final int kind;
    public final StatusController controller;
    public final String name;
    public final int requestCode;

    public StoreStringTask(StatusController controller, String name, int requestCode, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.name = name;
        this.requestCode = requestCode;
    }

    @Override
    public final Object get() {
        try {
            switch (this.kind) {
                case 0:
                    StatusController statusController = this.controller;
                    NativeChatClient outbox = statusController.owner;
                    String value = this.name;
                    // Throws NullPointerException for a null name before anything is sent.
                    value.getClass();
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    DataOutputStream dataStream = new DataOutputStream(byteStream);
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] bytes = HashAndLayoutHelpers.encodeString(charset, value, charset);
                    // length-prefixed UTF-8 payload
                    dataStream.writeInt(bytes.length);
                    dataStream.write(bytes);
                    byte[] byteArray = byteStream.toByteArray();
                    byteArray.getClass();
                    // Call 70 runs before sendNameBytes and getMissed, so its rows result exists
                    // before those calls are made.
                    ViewUtils rows = outbox.invokeNative(70, byteArray, new RequestDispatcher(1, Placeholder.INSTANCE, Placeholder.class, "rows", "rows([B)Ljava/util/List;", 11));
                    outbox.sendNameBytes(value);
                    ViewUtils missed = outbox.getMissed();
                    statusController.worker.reject(new ChatStateTask(statusController, rows, value, missed, this.requestCode));
                    return Unit.INSTANCE;
                default:
                    StatusController otherController = this.controller;
                    NativeChatClient otherOutbox = otherController.owner;
                    otherOutbox.sendNameBytes(this.name);
                    ViewUtils otherMissed = otherOutbox.getMissed();
                    otherController.worker.reject(new DispatchTask2(otherController, otherMissed, this.requestCode, 0));
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the stream writes and all other throwables pass through
            // unchanged, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable object is what gets thrown.
        throw (T) thrown;
    }
}
