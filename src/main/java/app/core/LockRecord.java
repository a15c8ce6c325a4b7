/*
 * Holds an immutable snapshot of lock settings and key state: delays, erase and notify modes, two
 * key pairs, a failure count and a wait deadline, plus the peppered flag and kh1. Records are
 * never changed in place. copy$default builds a new record by taking each field either from an
 * existing record or from its arguments, chosen by a bit mask, and the constructor it calls runs
 * the null checks again. equals, hashCode and toString cover all seventeen fields in declaration
 * order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LockRecord {
    public final boolean enabled;
    public final LockDelay lockAfter;
    public final EraseAfter eraseAfter;
    public final boolean clearClipboard;
    public final boolean fingerprint;
    public final boolean offered;
    /**
     * Set only through the constructor; copy$default carries it over from the source record
     * whatever the mask, so a different value needs a direct constructor call.
     */
    public final int iterations;
    /**
     * May be null: the constructor does not check it, and hashCode maps a null value to 0.
     */
    public final KeyPair normal;
    public final KeyPair emergency;
    public final boolean emergencySet;
    public final int failures;
    public final WaitDeadline wait;
    public final EraseMode eraseMode;
    public final NotifyMode notifyMode;
    public final LockDelay2 lossWait;

    public final boolean peppered;
    public final int kh1;

    public LockRecord(boolean enabled,
                      LockDelay lockAfter,
                      EraseAfter eraseAfter,
                      boolean clearClipboard,
                      boolean fingerprint,
                      boolean offered,
                      int iterations,
                      KeyPair normal,
                      KeyPair emergency,
                      boolean emergencySet,
                      int failures,
                      WaitDeadline wait,
                      EraseMode eraseMode,
                      NotifyMode notifyMode,
                      LockDelay2 lossWait,
                      boolean peppered,
                      int kh1) {
        // Calling getClass() on a null reference throws NullPointerException, so these lines
        // reject a null lockAfter, eraseAfter, wait, eraseMode, notifyMode or lossWait before any
        // field is set; normal and emergency are not checked here.
        lockAfter.getClass();
        eraseAfter.getClass();
        wait.getClass();
        eraseMode.getClass();
        notifyMode.getClass();
        lossWait.getClass();
        this.enabled = enabled;
        this.lockAfter = lockAfter;
        this.eraseAfter = eraseAfter;
        this.clearClipboard = clearClipboard;
        this.fingerprint = fingerprint;
        this.offered = offered;
        this.iterations = iterations;
        this.normal = normal;
        this.emergency = emergency;
        this.emergencySet = emergencySet;
        this.failures = failures;
        this.wait = wait;
        this.eraseMode = eraseMode;
        this.notifyMode = notifyMode;
        this.lossWait = lossWait;
        this.peppered = peppered;
        this.kh1 = kh1;
    }

    // A set bit in mask keeps the record's own value; enabled and offered otherwise become true,
    // and iterations is always kept.
    public static LockRecord copy(LockRecord record, LockDelay newLockAfter, EraseAfter newEraseAfter, boolean newClearClipboard, boolean newFingerprint, KeyPair newNormal, KeyPair newEmergency, boolean newEmergencySet, int newFailures, WaitDeadline newWait, EraseMode newEraseMode, NotifyMode newNotifyMode, LockDelay2 newLossWait, boolean newPeppered, int newKh1, int mask) {
        // Example: mask 6 sets bits 2 and 4, so lockAfter and eraseAfter come from record, enabled
        // and offered become true, and every other selectable field comes from its new argument;
        // mask 0 takes nothing from record except iterations.
        boolean enabled = (mask & 1) != 0 ? record.enabled : true;
        LockDelay lockAfter = (mask & 2) != 0 ? record.lockAfter : newLockAfter;
        EraseAfter eraseAfter = (mask & 4) != 0 ? record.eraseAfter : newEraseAfter;
        boolean clearClipboard = (mask & 8) != 0 ? record.clearClipboard : newClearClipboard;
        boolean fingerprint = (mask & 16) != 0 ? record.fingerprint : newFingerprint;
        boolean offered = (mask & 32) != 0 ? record.offered : true;
        int iterations = record.iterations;
        KeyPair normal = (mask & 128) != 0 ? record.normal : newNormal;
        KeyPair emergency = (mask & 256) != 0 ? record.emergency : newEmergency;
        boolean emergencySet = (mask & 512) != 0 ? record.emergencySet : newEmergencySet;
        int failures = (mask & 1024) != 0 ? record.failures : newFailures;
        WaitDeadline wait = (mask & 2048) != 0 ? record.wait : newWait;
        EraseMode eraseMode = (mask & 4096) != 0 ? record.eraseMode : newEraseMode;
        NotifyMode notifyMode = (mask & 8192) != 0 ? record.notifyMode : newNotifyMode;
        LockDelay2 lossWait = (mask & 16384) != 0 ? record.lossWait : newLossWait;
        boolean peppered = (32768 & mask) != 0 ? record.peppered : newPeppered;
        int kh1 = (mask & 65536) != 0 ? record.kh1 : newKh1;

        // Reading record's fields above already fails on a null record; these checks then reject a
        // null picked up through a clear bit, e.g. mask 0 with newWait null throws here before the
        // constructor runs.
        record.getClass();
        lockAfter.getClass();
        eraseAfter.getClass();
        wait.getClass();
        eraseMode.getClass();
        notifyMode.getClass();
        lossWait.getClass();

        return new LockRecord(
                enabled,
                lockAfter,
                eraseAfter,
                clearClipboard,
                fingerprint,
                offered,
                iterations,
                normal,
                emergency,
                emergencySet,
                failures,
                wait,
                eraseMode,
                notifyMode,
                lossWait,
                peppered,
                kh1
        );
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference falls through to true at the end; any object that is not a
        // LockRecord, null included, gives false.
        if (this != obj) {
            if (obj instanceof LockRecord) {
                LockRecord other = (LockRecord) obj;
                if (this.enabled == other.enabled) {
                    // lockAfter, eraseAfter, eraseMode, notifyMode and lossWait are compared by
                    // reference, so two distinct instances make the records unequal even if they
                    // hold equal values.
                    if (this.lockAfter == other.lockAfter) {
                        if (this.eraseAfter == other.eraseAfter) {
                            if (this.clearClipboard == other.clearClipboard) {
                                if (this.fingerprint == other.fingerprint) {
                                    if (this.offered == other.offered) {
                                        if (this.iterations == other.iterations) {
                                            // normal and emergency both go through areEqual,
                                            // which matches hashCode mapping a null key pair
                                            // to 0.
                                            if (Intrinsics.areEqual(this.normal, other.normal) && Intrinsics.areEqual(this.emergency, other.emergency)) {
                                                if (this.emergencySet == other.emergencySet) {
                                                    if (this.failures == other.failures) {
                                                        if (Intrinsics.areEqual(this.wait, other.wait)) {
                                                            if (this.eraseMode == other.eraseMode) {
                                                                if (this.notifyMode == other.notifyMode) {
                                                                    if (this.lossWait == other.lossWait) {
                                                                        if (this.peppered == other.peppered) {
                                                                            if (this.kh1 == other.kh1) {
                                                                                return true;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when the other record differs in at least one field.
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running value by 31 between them;
        // with enabled true the first step gives 1231 times 31, which is 38161. Adding or removing
        // a field means changing equals, this sequence and toString together.
        int result = Boolean.hashCode(this.enabled) * 31;
        result = (this.lockAfter.hashCode() + result) * 31;
        result = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean((this.eraseAfter.hashCode() + result) * 31, 31, this.clearClipboard), 31, this.fingerprint), 31, this.offered);
        result = HashAndLayoutHelpers.hashInt(this.iterations, result, 31);
        KeyPair keyPair = this.normal;
        result = (result + (keyPair == null ? 0 : keyPair.hashCode())) * 31;
        result = HashAndLayoutHelpers.hashBoolean(((this.emergency == null ? 0 : this.emergency.hashCode()) + result) * 31, 31, this.emergencySet);
        result = HashAndLayoutHelpers.hashInt(this.failures, result, 31);
        result = (this.wait.hashCode() + result) * 31;
        result = (this.eraseMode.hashCode() + result) * 31;
        result = (this.notifyMode.hashCode() + result) * 31;
        result = HashAndLayoutHelpers.hashBoolean((this.lossWait.hashCode() + result) * 31, 31, this.peppered);
        // kh1 is added last with no further multiply, so two records that differ only by 1 in kh1
        // get hashes that differ by exactly 1.
        return Integer.hashCode(this.kh1) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LockRecord(enabled=");
        sb.append(this.enabled);
        sb.append(", lockAfter=");
        sb.append(this.lockAfter);
        sb.append(", eraseAfter=");
        sb.append(this.eraseAfter);
        sb.append(", clearClipboard=");
        sb.append(this.clearClipboard);
        sb.append(", fingerprint=");
        // The helper receives fingerprint and offered with the labels that follow each, so the
        // output keeps the same field order as the plain appends around it.
        HashAndLayoutHelpers.appendBooleans(sb, this.fingerprint, ", offered=", this.offered, ", iterations=");
        sb.append(this.iterations);
        sb.append(", normal=");
        sb.append(this.normal);
        sb.append(", emergency=");
        sb.append(this.emergency);
        sb.append(", emergencySet=");
        sb.append(this.emergencySet);
        sb.append(", failures=");
        sb.append(this.failures);
        sb.append(", wait=");
        sb.append(this.wait);
        sb.append(", eraseMode=");
        sb.append(this.eraseMode);
        sb.append(", notifyMode=");
        sb.append(this.notifyMode);
        sb.append(", lossWait=");
        sb.append(this.lossWait);
        sb.append(", peppered=");
        sb.append(this.peppered);
        sb.append(", kh1=");
        sb.append(this.kh1);
        sb.append(")");
        return sb.toString();
    }
}
