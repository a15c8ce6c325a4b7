/*
 * Immutable group of four StripKey slots (next, inUse, retired and destroyed), compared and hashed
 * by value. next must be non-null because equals and hashCode call its methods directly. The other
 * three slots may be null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class KeyStrip {
    public final StripKey next;
    public final StripKey inUse;
    public final StripKey retired;
    public final StripKey destroyed;

    public KeyStrip(StripKey next, StripKey inUse, StripKey retired, StripKey destroyed) {
        this.next = next;
        this.inUse = inUse;
        this.retired = retired;
        this.destroyed = destroyed;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof KeyStrip) {
                KeyStrip strip = (KeyStrip)other;
                if (this.next.equals(strip.next)
                    && Intrinsics.areEqual(this.inUse, strip.inUse)
                    && Intrinsics.areEqual(this.retired, strip.retired)
                    && Intrinsics.areEqual(this.destroyed, strip.destroyed)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hash is ((h(next)*31 + h(inUse))*31 + h(retired))*31 + h(destroyed), with a null slot
        // counting as 0.
        int result = this.next.hashCode() * 31;
        StripKey key = this.inUse;
        int zero = 0;
        int part;
        if (key == null) {
            part = 0;
        } else {
            part = key.hashCode();
        }

        result = (result + part) * 31;
        key = this.retired;
        if (key == null) {
            part = 0;
        } else {
            part = key.hashCode();
        }

        result = (result + part) * 31;
        key = this.destroyed;
        part = zero;
        if (key != null) {
            part = key.hashCode();
        }

        return result + part;
    }

    @Override
    public String toString() {
        // Prints every slot and shows "null" for empty ones.
        return "KeyStrip(next="
            + this.next
            + ", inUse="
            + this.inUse
            + ", retired="
            + this.retired
            + ", destroyed="
            + this.destroyed
            + ")";
    }
}
