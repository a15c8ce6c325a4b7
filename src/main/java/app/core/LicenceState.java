/*
 * Mutable holder of a licence check outcome, a payload and a timestamp. The three shared presets
 * carry an UpdateResult, a null payload and timestamp 0.
 */
package app.core;

import java.io.Serializable;

public final class LicenceState {
    public static final LicenceState NOT_STARTED = new LicenceState(UpdateResult.NOT_STARTED, null, 0L);
    public static final LicenceState NO_LICENCE_PROOF = new LicenceState(UpdateResult.NO_LICENCE_PROOF, null, 0L);
    public static final LicenceState NOT_DUE = new LicenceState(UpdateResult.NOT_DUE, null, 0L);
    /**
     * Typed as Object, so a caller can store something other than the UpdateResult set by the
     * constructor.
     */
    public Object state;
    public Serializable payload;
    public long timestamp;

    public LicenceState(UpdateResult updateResult, byte[] payload, long timestamp) {
        this.state = updateResult;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    /**
     * Leaves state and payload null and timestamp 0.
     */
    public LicenceState() {
    }
}
