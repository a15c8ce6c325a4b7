/*
 * Reads a picture of known length from an Outbox in chunks of at most 262144 bytes, and fetches
 * the next chunk only when the current one is used up. read(byte[], int, int) does all fetching
 * and buffer handling, and read() and close() work on the same buffer fields. Each chunk is zeroed
 * once it is fully copied out, when it is replaced, or on close, so at most one chunk of picture
 * bytes stays in memory.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Streams a picture back in 256 KiB chunks, holding only one chunk at a time. */
public final class PictureInputStream extends InputStream {
    public final NativeChatClient source;
    public final String owner;
    public final String token;
    /**
     * Total byte count the reader expects; reads return -1 once offset reaches it.
     */
    public final long length;
    public byte[] buffer;
    /**
     * Index of the next unread byte in buffer.
     */
    public int bufferPos;
    /**
     * Bytes received from source so far, which is also the position asked for in the next fetch;
     * it counts fetched bytes, not bytes handed to the caller.
     */
    public long offset;

    public PictureInputStream(NativeChatClient source, String owner, String token, long length) {
        this.source = source;
        this.owner = owner;
        this.token = token;
        this.length = length;
    }

    @Override
    public final void close() {
        // Zeroes and drops the current chunk; offset is left as it is.
        byte[] b = this.buffer;
        if (b != null) java.util.Arrays.fill(b, 0, b.length, (byte) 0);
        this.buffer = null;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws java.io.IOException {
        // Throws NullPointerException for a null destination before any fetch happens.
        b.getClass();
        // A zero-length request returns 0 without fetching, even at end of stream.
        if (len == 0) return 0;
        byte[] buf = this.buffer;
        if (buf == null || this.bufferPos >= buf.length) {
            if (buf != null) java.util.Arrays.fill(buf, 0, buf.length, (byte) 0);
            this.buffer = null;
            if (this.offset >= this.length) return -1;
            // Asks for the rest of the picture, capped at 262144; for a 600000-byte picture the
            // three fetches ask for 262144, 262144 and 75712 bytes.
            int want = (int) Math.min(262144L, this.length - this.offset);
            ViewUtils result = source.sendHexItem(want, this.offset, owner, this.token);
            byte[] got;
            if (result instanceof ErrorResult) {
                throw new java.io.IOException("the picture cannot be read");
            } else if (result instanceof SuccessResult) {
                got = (byte[]) ((SuccessResult) result).value;
                // An empty chunk before the end would leave offset unchanged and repeat the same
                // request forever, so it is treated as a truncated picture.
                if (got.length == 0) throw new java.io.IOException("the picture is shorter than it said");
                this.buffer = got;
                this.bufferPos = 0;
                // Advances by what actually arrived, which may be less than want; the next fetch
                // then starts right after it.
                this.offset += got.length;
            } else {
                // Any result that is neither ErrorResponse nor SuccessResult is handed to
                // Check.throwUnsupported.
                Checks.throwUnsupported();
                return 0;
            }
            buf = got;
        }
        // Copies at most the rest of one chunk per call, so a caller asking for more gets a short
        // count and must call again.
        int copy = Math.min(len, buf.length - this.bufferPos);
        System.arraycopy(buf, this.bufferPos, b, off, copy);
        this.bufferPos += copy;
        // Zeroes the chunk as soon as its last byte is copied rather than waiting for the next
        // refill.
        if (this.bufferPos >= buf.length) {
            java.util.Arrays.fill(buf, 0, buf.length, (byte) 0);
            this.buffer = null;
        }
        return copy;
    }

    @Override
    public final int read() throws java.io.IOException {
        byte[] one = new byte[1];
        if (read(one, 0, 1) < 0) return -1;
        // Masks to 0..255 so a byte of 0xFF is not mistaken for -1; the one-byte temp is zeroed
        // before returning.
        int value = one[0] & 255;
        one[0] = 0;
        return value;
    }
}
