/*
 * Holds a packet's timestamp, sequence number, payload and signature bytes and peer name in public
 * final fields. The constructor stores the arrays as given, without copying them.
 */
package app.core;

public final class KeyPacket {

    public final long timestamp;
    public final long sequence;

    public final byte[] payload;
    public final byte[] signature;

    public final String peerName;

    public KeyPacket(long timestamp, long sequence, byte[] payload, byte[] signature, String peerName, String relocked) {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.payload = payload;
        this.signature = signature;
        this.peerName = peerName;
    }
}
