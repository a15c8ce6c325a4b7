/*
 * A byte output stream whose buffer can be wiped: ViewUtils.readCompressedImage compresses a
 * picture into it, copies the bytes out with toByteArray and then wipes it, so no copy of the
 * picture stays in the stream's buffer.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class WipeableByteStream extends ByteArrayOutputStream {
    public WipeableByteStream(int capacity) {
        super(capacity);
    }

    /** Zeroes the whole buffer and empties the stream. */
    public final synchronized void wipe() {
        Arrays.fill(this.buf, (byte) 0);
        this.count = 0;
    }
}
