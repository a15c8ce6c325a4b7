/*
 * Result of re-sealing the unlock halves (ColorMath.runUnlockFlow), kept as the first slot of the
 * AppHub result: no work needed, a part or the phone part missing, no screen lock, a failed
 * re-seal, proof or promotion of the next seal, a failed write, or done.
 */
package app.core;

public enum ResealStatus {
    NOT_NEEDED,
    NO_PART,
    NO_SCREEN_LOCK,
    NO_PHONE_PART,
    RESEAL_FAILED,
    WRITE_FAILED,
    PROOF_FAILED,
    PROMOTE_FAILED,
    DONE
}
