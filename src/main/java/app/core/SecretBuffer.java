/*
 * Fixed 160-byte holder with a wiped flag and timestamp, zeroed and flagged by
 * VoiceRecorder.reset.
 */
package app.core;

public final class SecretBuffer {
    public final byte[] bytes = new byte[160];
    public volatile boolean wiped;
    public volatile long timestamp;
}
