/*
 * A SessionPort that never succeeds. It reports not ready, an empty peer list and a zero state,
 * and every numeric operation returns -44 or an IntPayload wrapping -44. It holds no state, so the
 * one shared INSTANCE serves every caller.
 */
package app.core;

import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.Pair;

public final class ErrorStubEngine implements SessionPort {
    public static final ErrorStubEngine INSTANCE = new ErrorStubEngine();

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final TunnelState2 state() {
        return new TunnelState2(0, 0, false);
    }

    @Override
    public final ChatUtils2 openChannel(String peerId, String remoteIdPub, String remoteBareId, boolean initiator) {
        // The null checks still run, so a null remoteIdPub or remoteBareId throws
        // NullPointerException even though the values are otherwise unused; peerId is not checked.
        remoteIdPub.getClass();
        remoteBareId.getClass();
        return new SyncError(-44);
    }

    @Override
    public final ChatUtils2 openSession(String peerId, String remoteBareId) {
        peerId.getClass();
        remoteBareId.getClass();
        return new SyncError(-44);
    }

    @Override
    public final int verifyProof(byte[] localBareId, byte[] payloadKey, byte[] framePub, byte[] sessionAuth) {
        return -44;
    }

    @Override
    public final List listPeers() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final int getRetries() {
        return -44;
    }

    @Override
    public final Pair getSize() {
        return new Pair(Boolean.FALSE, 0);
    }

    @Override
    public final int parseStatus(byte[] data) {
        return -44;
    }

    @Override
    public final int pollCount() {
        return -44;
    }

    @Override
    public final int lastError() {
        return -44;
    }
}
