/*
 * Fixed-size buffer of 1920 bytes and four longs tied to a BufferOwner, with a volatile dirty
 * flag.
 */
package app.core;

public final class KeyBuffer {

    public volatile boolean dirty;
    public final byte[] bytes;
    public final long[] words;
    public final PcmQueue parent;

    public KeyBuffer(PcmQueue parent) {
        this.parent = parent;
        this.bytes = new byte[1920];
        this.words = new long[4];
    }
}
