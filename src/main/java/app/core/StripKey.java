/*
 * A value key built from two strings, fingerprint and time. Two keys are equal when both strings
 * match.
 */
package app.core;

public final class StripKey {
    public final String fingerprint;
    public final String time;

    public StripKey(String str, String str2) {
        this.fingerprint = str;
        this.time = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StripKey) {
                StripKey stripKey = (StripKey) obj;
                if (this.fingerprint.equals(stripKey.fingerprint) && this.time.equals(stripKey.time)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * The hash is 31 times the fingerprint hash plus the time hash, which agrees with equals. A
     * null field throws NullPointerException here and in equals.
     */
    @Override
    public final int hashCode() {
        return this.time.hashCode() + (this.fingerprint.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "StripKey(fingerprint=" + this.fingerprint + ", time=" + this.time + ")";
    }
}
