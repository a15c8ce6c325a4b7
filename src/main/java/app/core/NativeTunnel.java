/*
 * Implements SessionPort by forwarding each call to a static NativeBridge method and turning the
 * native result into the port's types. Int results pass through unchanged. Byte-array results are
 * decoded either by ProtocolReader or by fixed byte positions, and a null or too-short array maps
 * to a fixed fallback value instead of being parsed. INSTANCE is the one shared instance and the
 * class keeps no state, so every call goes straight to native code. Only fetchKey catches
 * UnsatisfiedLinkError; every other method lets it propagate when the native method cannot be
 * linked.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.Pair;

/** Session port backed by the native bridge. */
public final class NativeTunnel implements SessionPort {
    public static final NativeTunnel INSTANCE = new NativeTunnel();

    @Override
    public final LicenceState fetchKey(int count, boolean watch, byte[] nodeList) {
        try {
            // Passes the node list, a fixed constant string, the watch flag and count to native
            // code, and hands the returned bytes to ChatUiHelpers.parseStatusBlob.
            return ChatUiHelpers.parseStatusBlob(NativeBridge.nativeTunnelFetchList(nodeList, "d993349082976a99ba64725cca96e2b2fc54dd55e942e389e714b7ebfdd5479e", watch, count));
        } catch (UnsatisfiedLinkError e) {
            // Reports LicenceState.notStarted when the native method cannot be linked, rather than
            // failing the caller.
            return LicenceState.NOT_STARTED;
        }
    }

    @Override
    public final ChatUtils2 openChannel(String token, String message, String peerPk, boolean keep) {
        // Rejects a null message or peer key with NullPointerException before calling native code;
        // token is passed unchecked.
        message.getClass();
        peerPk.getClass();
        byte[] raw = NativeBridge.nativeActivateChecked(token, message, peerPk, keep);
        // Fewer than 4 bytes cannot hold the status word, so -5 is returned as the status; only
        // this length is checked up front, and the rest is left to ProtocolReader.
        if (raw == null || raw.length < 4) return new SyncError(-5);
        ProtocolReader r = new ProtocolReader(raw);
        int status = r.readInt();
        // The layout is an int status, then, on status 0, an unsigned 32-bit length, that many
        // bytes and a long timestamp; any nonzero status is returned as it is with no payload.
        if (status != 0) return new SyncError(status);
        byte[] data = r.readBytes((int) r.readUnsignedInt());
        long timestamp = r.readLong();
        return new EncryptedPayload(timestamp, data);
    }

    @Override
    public final List listPeers() {
        byte[] raw = NativeBridge.nativeFirstStartPoll();
        // A null or short result yields EmptyList.INSTANCE instead of a new list.
        if (raw == null || raw.length < 4) return EmptyList.INSTANCE;
        ProtocolReader r = new ProtocolReader(raw);
        // The layout is an unsigned 32-bit count followed by that many records, each an unsigned
        // byte and a string; a count of 2 gives two FsEvent entries in native order.
        int count = (int) r.readUnsignedInt();
        ArrayList out = new ArrayList(Math.min(count, raw.length));
        for (int i = 0; i < count; i++) out.add(new FsEvent(r.readUnsignedByte(), r.readString()));
        return out;
    }

    @Override
    public final int parseStatus(byte[] data) {
        data.getClass();
        // Returns the native code for the given bytes unchanged; data must be non-null.
        return NativeBridge.nativeTunnelSetNodeList(data);
    }

    @Override
    public final int checkSignature(byte[] key) {
        return NativeBridge.nativeSetPass(key);
    }

    @Override
    public final int lastError() {
        return NativeBridge.nativeFirstStartRun();
    }

    @Override
    public final int pollCount() {
        return NativeBridge.nativeClearPass();
    }

    @Override
    public final int hint(boolean connected) {
        // Maps the flag to 1 or 0 for the native side.
        return NativeBridge.nativeSetWatch(connected ? 1 : 0);
    }

    @Override
    public final Pair getSize() {
        byte[] raw = NativeBridge.nativeFirstStartStatus();
        // Needs two bytes: byte 0 equal to 1 means true, and byte 1 is read unsigned, so 0xC8
        // gives 200 rather than -56; anything shorter yields false and 0.
        if (raw == null || raw.length < 2) return new Pair(Boolean.FALSE, 0);
        return new Pair(raw[0] == 1, raw[1] & 255);
    }

    @Override
    public final ChatUtils2 openSession(String message, String key) {
        message.getClass();
        key.getClass();
        // Uses the same status, length, bytes and timestamp layout as openChannel, with -5 for a
        // missing or short result.
        byte[] raw = NativeBridge.nativeActivate(message, key);
        if (raw == null || raw.length < 4) return new SyncError(-5);
        ProtocolReader r = new ProtocolReader(raw);
        int status = r.readInt();
        if (status != 0) return new SyncError(status);
        byte[] data = r.readBytes((int) r.readUnsignedInt());
        long timestamp = r.readLong();
        return new EncryptedPayload(timestamp, data);
    }

    @Override
    public final boolean isReady() {
        // Only a native result of exactly 1 counts as ready; 0, negatives and other codes all give
        // false.
        return NativeBridge.nativeTunnelOk() == 1;
    }

    @Override
    public final int verifyProof(byte[] egressKey, byte[] req, byte[] ciphertext, byte[] outboxKey) {
        // Passes the four arrays, with a fixed constant string between req and ciphertext, and
        // returns the native code unchanged.
        return NativeBridge.nativeTunnelStart(egressKey, req,
                HybridKeys.KEYS,
                ciphertext, outboxKey);
    }

    @Override
    public final int getRetries() {
        return NativeBridge.nativeRetryNow();
    }

    @Override
    public final TunnelState2 state() {
        byte[] raw = NativeBridge.nativeTunnelState();
        // Needs three bytes; unlike getSize, the first two are passed as signed bytes, so 0xFF
        // arrives as -1, and only byte 2 equal to 1 sets the flag. Shorter input yields zeros and
        // false.
        if (raw == null || raw.length < 3) return new TunnelState2(0, 0, false);
        return new TunnelState2(raw[0], raw[1], raw[2] == 1);
    }

    /** isReady under the name the app's link checks use (TaskSupplier 14). */
    public final boolean isOpen() {
        return isReady();
    }
}
