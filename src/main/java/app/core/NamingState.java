/*
 * Immutable value holding a kind, a renewing flag and a time in seconds, compared on all three
 * fields.
 */
package app.core;

public final class NamingState
{
    public final ShapeKind kind;
    public final boolean renewing;
    public final long atSecs;

    public NamingState(ShapeKind kind, boolean renewing, long atSecs)
    {
        this.kind = kind;
        this.renewing = renewing;
        this.atSecs = atSecs;
    }

    @Override
    public boolean equals(Object o)
    {
        // The same instance is equal to itself. Otherwise equality needs another NamingState with
        // the same kind reference, flag and seconds.
        if (this != o) {
            if (o instanceof NamingState) {
                NamingState other = (NamingState) o;
                return kind == other.kind && renewing == other.renewing && atSecs == other.atSecs;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Starts from kind's hash, mixes in the flag with multiplier 31 through hashBoolean, then
        // adds the seconds' Long.hashCode.
        int prime1 = 31;

        int result = kind.hashCode();
        result = HashAndLayoutHelpers.hashBoolean(result * prime1, prime1, renewing);
        return Long.hashCode(atSecs) + result;
    }

    @Override
    public String toString()
    {
        return "Naming(kind=" + kind + ", renewing=" + renewing + ", atSecs=" + atSecs + ")";
    }

}
