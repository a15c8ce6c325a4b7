/*
 * Wraps one CallRow as a timeline entry whose equality, hash and text all delegate to that row.
 */
package app.core;

public final class CallEvent extends ChatRowItem {
    public final CallRow result;

    public CallEvent(CallRow r) {
        this.result = r;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // result must not be null, because both equals and hashCode call into it.
        return (other instanceof CallEvent) && this.result.equals(((CallEvent) other).result);
    }

    public int hashCode() {
        return this.result.hashCode();
    }

    public String toString() {
        return "Call(r=" + this.result + ")";
    }
}
