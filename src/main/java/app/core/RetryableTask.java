/*
 * Supplier that runs one action for a PlaybackController2 and always returns Done.INSTANCE. Mode 0
 * sends value to native command 104; every other mode passes value to onScheduledTick.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

import java.nio.ByteBuffer;

public final class RetryableTask implements Supplier {
    public final PlaybackController2 host;
    public final int mode;
    public final int value;

    public RetryableTask(PlaybackController2 host, int value, int mode) {
        this.mode = mode;
        this.host = host;
        this.value = value;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0: {
                final NativeChatClient bn5 = this.host.owner;
                // Command 104 carries the value as a 4-byte big-endian int.
                byte[] payload = ByteBuffer.allocate(4).putInt(this.value).array();
                bn5.invokeNativeWithWipe(104, payload, false, new ByteDecoder(26));
                break;
            }
            case 1: {
                this.host.onScheduledTick(this.value);
                break;
            }
            default: {
                this.host.onScheduledTick(this.value);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
