/*
 * Immutable description of a call's peer and security state: display name, ID line, verification
 * and tunnel flags, check words, a wired name, a device lock flag, and the key's name and ID line.
 * It is a plain value type whose equals, hashCode and toString cover all nine fields in
 * declaration order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class CallContext {

    public final String name;

    public final String idLine;

    public final boolean verified;

    public final boolean tunnelUp;

    public final List checkWords;

    public final String wiredName;

    public final boolean deviceLocked;

    public final String keyName;

    public final String keyIdLine;

    /**
     * name and keyName must be non-null or NullPointerException is thrown; the other strings may
     * be null, and checkWords is stored as a plain Object though passed as a List.
     */
    public CallContext(String name, String idLine, boolean verified, boolean tunnelUp, List checkWords, String wiredName, boolean deviceLocked, String keyName, String keyIdLine) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(keyName);
        this.name = name;
        this.idLine = idLine;
        this.verified = verified;
        this.tunnelUp = tunnelUp;
        this.checkWords = checkWords;
        this.wiredName = wiredName;
        this.deviceLocked = deviceLocked;
        this.keyName = keyName;
        this.keyIdLine = keyIdLine;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof CallContext)) {
                return false;
            }
            CallContext q = (CallContext) o;
            // Nullable strings go through Equality.areEqual, while checkWords is compared with its
            // own equals.
            if (!Intrinsics.areEqual(this.name, q.name) || !Intrinsics.areEqual(this.idLine, q.idLine) || this.verified != q.verified || this.tunnelUp != q.tunnelUp || !this.checkWords.equals(q.checkWords) || !Intrinsics.areEqual(this.wiredName, q.wiredName) || this.deviceLocked != q.deviceLocked || !Intrinsics.areEqual(this.keyName, q.keyName) || !Intrinsics.areEqual(this.keyIdLine, q.keyIdLine)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the usual fold with factor 31; a null idLine, wiredName or keyIdLine contributes
        // 0 to the sum.
        int hashCode = ((this.name.hashCode() * 31) + (this.idLine == null ? 0 : this.idLine.hashCode())) * 31;
        int hashBoolean = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(hashCode, 31, this.verified), 31, this.tunnelUp);
        int hashBoolean2 = HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashBoolean((((this.checkWords.hashCode() + hashBoolean) * 31) + (this.wiredName == null ? 0 : this.wiredName.hashCode())) * 31, 31, this.deviceLocked), 31, this.keyName);
        String str = this.keyIdLine;
        return hashBoolean2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The opening labels and values go through helper builders, and the remaining fields are
        // appended directly, keeping the constructor's field order.
        StringBuilder builder = HashAndLayoutHelpers.concatFive("CallContext(name=", this.name, ", idLine=", this.idLine, ", verified=");
        HashAndLayoutHelpers.appendBooleans(builder, this.verified, ", tunnelUp=", this.tunnelUp, ", checkWords=");
        builder.append(this.checkWords);
        builder.append(", wiredName=");
        builder.append(this.wiredName);
        builder.append(", deviceLocked=");
        builder.append(this.deviceLocked);
        builder.append(", keyName=");
        builder.append(this.keyName);
        builder.append(", keyIdLine=");
        builder.append(this.keyIdLine);
        builder.append(")");
        return builder.toString();
    }
}
