/*
 * Pairs a fixed initial object with a mutable value. hasValue casts value to Long, so any other
 * non-null type throws ClassCastException.
 */
package app.core;

public final class Slot {
    public Object value;
    public final Object initial;

    public Slot(Object obj) {
        this.initial = obj;
    }

    public boolean hasValue() {
        Long l = (Long) this.value;
        return l != null;
    }
}
