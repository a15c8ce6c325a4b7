/*
 * A ring of 400 PCM frames of 1920 bytes between the voice recorder (writer) and the playback
 * feeder (reader). lastRead counts the frames written in, lastWrite the frames taken out; locked
 * marks a full ring, and wiped stops all writes once the buffer has been zeroed.
 */
package app.core;

public final class SecureBuffer {
    public final byte[] buffer = new byte[400 * 1920];
    public volatile long lastRead;
    public volatile long lastWrite;
    public volatile boolean wiped;
    public volatile boolean locked;
}
