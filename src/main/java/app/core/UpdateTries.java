/*
 * Immutable record of a failure count, a code and a last time in seconds, with value equality over
 * all three fields.
 */
package app.core;

public final class UpdateTries {
    public final long code;
    public final int fails;
    public final long lastSecs;

    /**
     * Starts with all three fields at zero.
     */
    public UpdateTries() {
        this(0, 0L, 0L);
    }

    /**
     * Arguments come in the order fails, code, lastSecs, which differs from the order toString
     * prints.
     */
    public UpdateTries(int fails, long code, long lastSecs) {
        this.code = code;
        this.fails = fails;
        this.lastSecs = lastSecs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateTries)) {
            return false;
        }
        UpdateTries updateTries = (UpdateTries) obj;
        return this.code == updateTries.code && this.fails == updateTries.fails && this.lastSecs == updateTries.lastSecs;
    }

    @Override
    public final int hashCode() {
        int codeHash = Long.hashCode(this.code) * 31;
        return Long.hashCode(this.lastSecs) + HashAndLayoutHelpers.hashInt(this.fails, codeHash, 31);
    }

    @Override
    public final String toString() {
        return "UpdateTries(code=" + this.code + ", fails=" + this.fails + ", lastSecs=" + this.lastSecs + ")";
    }
}
