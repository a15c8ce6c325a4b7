/*
 * Immutable record of a code, a day and a count, with value equality over all three and an
 * all-zero default.
 */
package app.core;

public final class InstallAttempts {

    public final long code;
    public final long day;
    public final int count;

    public InstallAttempts() {
        // Delegates to the three-argument constructor, so code, day and count all start at 0.
        this(0, 0L, 0L);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstallAttempts)) {
            return false;
        }
        InstallAttempts other = (InstallAttempts) obj;
        if (this.code != other.code) {
            return false;
        }
        if (this.day != other.day) {
            return false;
        }
        if (this.count != other.count) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Mixes in code, then day, then adds count, so records equal under equals hash alike.
        return Integer.hashCode(this.count) + HashAndLayoutHelpers.hashLong(this.day, Long.hashCode(this.code) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InstallAttempts(code=");
        sb.append(this.code);
        sb.append(", day=");
        sb.append(this.day);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Arguments come in the order count, code, day, unlike the field order: new InstallAttempts(2,
     * 5L, 9L) gives code 5, day 9, count 2.
     */
    public InstallAttempts(int i, long j, long j2) {
        this.code = j;
        this.day = j2;
        this.count = i;
    }
}
