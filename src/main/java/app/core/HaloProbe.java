/*
 * HaloProbe is an immutable snapshot of six primitive values: a segment, the newest segment,
 * count, session and call values, and whether a call is running. Because every field is a
 * primitive, equality and hashing cannot run into nulls.
 */
package app.core;

public final class HaloProbe {
    public final long segment;
    public final long newestSegment;
    public final int newestCount;
    public final long newestSession;
    public final long newestCall;
    public final boolean callRunning;

    public HaloProbe(long segment, long newestSegment, int newestCount, long newestSession, long newestCall, boolean callRunning) {
        this.segment = segment;
        this.newestSegment = newestSegment;
        this.newestCount = newestCount;
        this.newestSession = newestSession;
        this.newestCall = newestCall;
        this.callRunning = callRunning;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HaloProbe)) {
            return false;
        }
        HaloProbe other = (HaloProbe) o;
        // Fields are checked in declaration order, and the first difference returns false.
        if (this.segment != other.segment) {
            return false;
        }
        if (this.newestSegment != other.newestSegment) {
            return false;
        }
        if (this.newestCount != other.newestCount) {
            return false;
        }
        if (this.newestSession != other.newestSession) {
            return false;
        }
        if (this.newestCall != other.newestCall) {
            return false;
        }
        return this.callRunning == other.callRunning;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together. For segment 5 it returns 5, so h
        // starts at 155 before the remaining fields are chained in with multiplier 31.
        int h = Long.hashCode(this.segment) * 31;
        int h1 = HashAndLayoutHelpers.hashLong(this.newestSegment, h, 31);
        int h2 = HashAndLayoutHelpers.hashInt(this.newestCount, h1, 31);
        int h3 = HashAndLayoutHelpers.hashLong(this.newestSession, h2, 31);
        int h4 = HashAndLayoutHelpers.hashLong(this.newestCall, h3, 31);
        // Boolean.hashCode gives 1231 for true and 1237 for false, added as the last term without
        // a multiply.
        return Boolean.hashCode(this.callRunning) + h4;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("HaloProbe(segment=");
        builder.append(this.segment);
        builder.append(", newestSegment=");
        builder.append(this.newestSegment);
        builder.append(", newestCount=");
        builder.append(this.newestCount);
        // The helper takes the newestSession label and value plus the newestCall label, which is
        // why the next append is newestCall's bare value.
        HashAndLayoutHelpers.appendLong(builder, ", newestSession=", this.newestSession, ", newestCall=");
        builder.append(this.newestCall);
        builder.append(", callRunning=");
        builder.append(this.callRunning);
        builder.append(")");
        return builder.toString();
    }
}
