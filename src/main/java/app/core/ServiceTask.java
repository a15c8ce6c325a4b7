/*
 * Runs one native request for a key and hands the outcome back through the session's executor.
 * Every mode encodes the key with ByteCodec.encodeId and calls context.invokeNative with its own
 * number and a ValueDecoder. The decoder names a ByteCodec method and its JVM descriptor: void,
 * boolean or long from a byte array. Modes 1, 2 and the default turn an IllegalArgumentException
 * into ErrorResult(-5), so the follow-up DeferredAction3 is always posted with a result.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ServiceTask implements Supplier {

    public final int mode;
    public final String key;
    public final SessionController session;

    public ServiceTask(SessionController session, String key, int mode) {
        this.mode = mode;
        this.session = session;
        this.key = key;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0 -> {
                SessionController controller = session;
                try {
                    // The result of this call is discarded, and an IllegalArgumentException is
                    // swallowed.
                    controller.context.invokeNative(179, ByteCodec.encodeId(key),
                            new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "empty", "empty([B)V", 6));
                } catch (IllegalArgumentException e) {
                }
                // Posted whether or not the native call succeeded.
                controller.executor.reject(new SyncRunnable(controller, 2));
            }
            case 1 -> {
                SessionController controller = session;
                ViewUtils result;
                try {
                    result = controller.context.invokeNative(184, ByteCodec.encodeId(key),
                            new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "byteFlag", "byteFlag([B)Z", 2));
                } catch (IllegalArgumentException e) {
                    // -5 is the result handed on when the call throws IllegalArgumentException.
                    result = new ErrorResult(-5);
                }
                // Mode 1 maps to DeferredAction3 mode 3, mode 2 to mode 2 and the default to mode
                // 1, so changing one side means changing the other.
                controller.executor.reject(new DeferredAction3(result, controller, 3));
            }
            case 2 -> {
                SessionController controller = session;
                ViewUtils result;
                try {
                    result = controller.context.invokeNative(178, ByteCodec.encodeId(key),
                            new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "empty", "empty([B)V", 1));
                } catch (IllegalArgumentException e) {
                    result = new ErrorResult(-5);
                }
                controller.executor.reject(new DeferredAction3(result, controller, 2));
            }
            default -> {
                SessionController controller = session;
                ViewUtils result;
                try {
                    result = controller.context.invokeNative(186, ByteCodec.encodeId(key),
                            new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "u32", "u32([B)J", 9));
                } catch (IllegalArgumentException e) {
                    result = new ErrorResult(-5);
                }
                controller.executor.reject(new DeferredAction3(result, controller, 1));
            }
        }
        return Unit.INSTANCE;
    }
}
