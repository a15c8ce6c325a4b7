/*
 * Call command with a single handOver flag. Two stops with the same flag are equal and hash alike,
 * so they are interchangeable.
 */
package app.core;

public final class RingbackStop extends DialCallAction {
    public final boolean handOver;

    public RingbackStop(boolean handOver) {
        this.handOver = handOver;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof RingbackStop
                && handOver == ((RingbackStop) o).handOver;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(handOver);
    }

    @Override
    public String toString() {
        return "RingbackStop(handOver=" + handOver + ")";
    }
}
