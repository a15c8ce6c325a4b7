/*
 * Pairs a session key packet with a byte array; both are stored as given, without copies or null
 * checks.
 */
package app.core;

/** A payload holding a session key together with its bytes. */
public final class BinaryPayload extends ViewUtils {
    public final KeyPacket sessionKey;
    public final byte[] payload;

    public BinaryPayload(CacheFreshness freshness, KeyPacket sessionKey, byte[] payload) {
        this.sessionKey = sessionKey;
        this.payload = payload;
    }
}
