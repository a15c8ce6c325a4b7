/*
 * Value-style call action identified by a sequence number. Two instances are equal exactly when
 * their numbers match, and hashing and the text form use that number alone.
 */
package app.core;

public final class EndedExpired extends RouteAction {
    public final int seq;

    public EndedExpired(int seq) {
        this.seq = seq;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof EndedExpired) && seq == ((EndedExpired) other).seq;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(seq);
    }

    @Override
    public final String toString() {
        return "EndedExpired(seq=" + seq + ")";
    }
}
