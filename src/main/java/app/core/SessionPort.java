/*
 * Contract that callers use to query and drive a session backend, which opens sessions and
 * channels as ChatUtils2 handles and checks byte-array proofs. Three methods have defaults: hint
 * returns 0 and fetchKey returns LicenceState.notStarted.
 */
package app.core;

import java.util.List;
import kotlin.Pair;

public interface SessionPort {
    Pair getSize();

    default int hint(boolean z) {
        return 0;
    }

    boolean isReady();

    int lastError();

    List listPeers();

    int parseStatus(byte[] bArr);

    ChatUtils2 openChannel(String str, String str2, String peerId, boolean outgoing);

    int pollCount();

    ChatUtils2 openSession(String str, String str2);

    int verifyProof(byte[] bArr, byte[] signature, byte[] publicKey, byte[] data);

    default LicenceState fetchKey(int limit, boolean value, byte[] userId) {
        return LicenceState.NOT_STARTED;
    }

    /**
     * A null array throws NullPointerException at getClass. Any other array gets the fixed result
     * -44.
     */
    default int checkSignature(byte[] value) {
        value.getClass();
        return -44;
    }

    TunnelState2 state();

    int getRetries();
}
