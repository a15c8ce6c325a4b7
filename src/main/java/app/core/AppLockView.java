/*
 * Holds one immutable set of values: an input mode, notice and button texts, a remaining-tries
 * count, seven on/off flags, a connection state and a send line. Changes are made by building a
 * new instance, usually through copyWith, which takes every field from an existing instance except
 * the five that it receives as arguments. Two instances are equal, and hash alike, when all
 * thirteen fields match. toString also prints a waitMs slot that has no field and always shows 0.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AppLockView {
    public final KeyInputState mode;
    public final TextMessage notice;
    public final TextMessage buttonLabel;
    /**
     * This field may be null, and hashCode maps null to 0. mode and buttonLabel, by contrast, are
     * dereferenced and must be non-null.
     */
    public final Integer triesLeft;
    public final boolean fieldEnabled;
    public final boolean fingerprint;
    public final boolean afterLoss;
    public final boolean fingerprintOn;
    public final boolean lineBack;
    public final boolean everUp;
    public final boolean network;
    /**
     * equals compares this field with ==, not through Intrinsics.areEqual, so two distinct ConnectState objects
     * make the views unequal even if they are equivalent.
     */
    public final ConnectState list;
    public final String sendLine;

    public AppLockView(
            KeyInputState mode,
            TextMessage notice,
            TextMessage buttonLabel,
            Integer triesLeft,
            boolean fieldEnabled,
            boolean fingerprint,
            boolean afterLoss,
            boolean fingerprintOn,
            boolean lineBack,
            boolean everUp,
            boolean network,
            ConnectState list,
            String sendLine) {
        this.mode = mode;
        this.notice = notice;
        this.buttonLabel = buttonLabel;
        this.triesLeft = triesLeft;
        this.fieldEnabled = fieldEnabled;
        this.fingerprint = fingerprint;
        this.afterLoss = afterLoss;
        this.fingerprintOn = fingerprintOn;
        this.lineBack = lineBack;
        this.everUp = everUp;
        this.network = network;
        this.list = list;
        this.sendLine = sendLine;
    }

    /**
     * Returns a copy of {@code source}; a set bit in {@code mask} keeps the source's
     * value for that field instead of the given one.
     */
    public static AppLockView copyWith(
            AppLockView source,
            TextMessage notice,
            boolean fingerprint,
            boolean fingerprintOn,
            ConnectState list,
            String sendLine,
            int mask) {
        // The bit values follow each field's position in toString order, counting the waitMs slot:
        // notice is position 1 (2), fingerprint 6 (64), fingerprintOn 8 (256), list 12 (4096) and
        // sendLine 13 (8192). Other bits have no effect. With mask 4098 (2 + 4096), notice and
        // list come from source while fingerprint, fingerprintOn and sendLine come from the
        // arguments. With mask 0, all five come from the arguments.
        KeyInputState mode = source.mode;
        TextMessage newNotice = (mask & 2) != 0 ? source.notice : notice;
        TextMessage buttonLabel = source.buttonLabel;
        Integer triesLeft = source.triesLeft;
        boolean fieldEnabled = source.fieldEnabled;
        boolean newFingerprint = (mask & 64) != 0 ? source.fingerprint : fingerprint;
        boolean afterLoss = source.afterLoss;
        boolean newFingerprintOn = (mask & 256) != 0 ? source.fingerprintOn : fingerprintOn;
        boolean lineBack = source.lineBack;
        boolean everUp = source.everUp;
        boolean network = source.network;
        ConnectState newList = (mask & 4096) != 0 ? source.list : list;
        String newSendLine = (mask & 8192) != 0 ? source.sendLine : sendLine;
        // These lines throw NullPointerException before anything is built if source's mode or
        // buttonLabel is null.
        mode.getClass();
        buttonLabel.getClass();
        return new AppLockView(mode, newNotice, buttonLabel, triesLeft, fieldEnabled, newFingerprint, afterLoss, newFingerprintOn, lineBack, everUp, network, newList, newSendLine);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AppLockView) {
                AppLockView that = (AppLockView) other;
                // mode and list are compared with ==, the other reference fields through Intrinsics.areEqual,
                // and the booleans directly. Any mismatch falls through to the final false.
                if (this.mode == that.mode) {
                    if (Intrinsics.areEqual(this.notice, that.notice)) {
                        if (Intrinsics.areEqual(this.buttonLabel, that.buttonLabel)) {
                            if (Intrinsics.areEqual(this.triesLeft, that.triesLeft)) {
                                if (this.fieldEnabled == that.fieldEnabled) {
                                    if (this.fingerprint == that.fingerprint) {
                                        if (this.afterLoss == that.afterLoss) {
                                            if (this.fingerprintOn == that.fingerprintOn) {
                                                if (this.lineBack == that.lineBack) {
                                                    if (this.everUp == that.everUp) {
                                                        if (this.network == that.network) {
                                                            if (this.list == that.list) {
                                                                if (Intrinsics.areEqual(this.sendLine, that.sendLine)) {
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
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order, multiplying by 31 after each one. notice,
        // triesLeft, list and sendLine contribute 0 when null.
        int result = mode.hashCode() * 31;
        result = (result + (notice == null ? 0 : notice.hashCode())) * 31;
        // A constant 0L is mixed in at the waitMs position, between buttonLabel and triesLeft,
        // which matches the slot that toString prints.
        result = HashAndLayoutHelpers.hashLong(0L, (buttonLabel.hashCode() + result) * 31, 31);
        result = (result + (triesLeft == null ? 0 : triesLeft.hashCode())) * 31;
        result = HashAndLayoutHelpers.hashBoolean(result, 31, fieldEnabled);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, fingerprint);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, afterLoss);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, fingerprintOn);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, lineBack);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, everUp);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, network);
        result = (result + (list == null ? 0 : list.hashCode())) * 31;
        return result + (sendLine == null ? 0 : sendLine.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AppLockView(mode=");
        sb.append(this.mode);
        sb.append(", notice=");
        sb.append(this.notice);
        sb.append(", buttonLabel=");
        sb.append(this.buttonLabel);
        sb.append(", waitMs=");
        // There is no waitMs field, so the literal 0 is printed every time.
        sb.append(0L);
        sb.append(", triesLeft=");
        sb.append(this.triesLeft);
        sb.append(", fieldEnabled=");
        HashAndLayoutHelpers.appendBooleans(sb, this.fieldEnabled, ", fingerprint=", this.fingerprint, ", afterLoss=");
        HashAndLayoutHelpers.appendBooleans(sb, this.afterLoss, ", fingerprintOn=", this.fingerprintOn, ", lineBack=");
        HashAndLayoutHelpers.appendBooleans(sb, this.lineBack, ", everUp=", this.everUp, ", network=");
        sb.append(this.network);
        sb.append(", list=");
        sb.append(this.list);
        sb.append(", sendLine=");
        sb.append(this.sendLine);
        sb.append(")");
        return sb.toString();
    }
}
