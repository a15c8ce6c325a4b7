/*
 * Immutable triple of counts with value equality, plus a helper that builds a copy with chosen
 * counts replaced.
 */
package app.core;

public final class UnlockNumbers {
    public final int fetched;
    public final int notArrived;
    public final int poisoned;

    public UnlockNumbers(int fetched2, int notArrived2, int poisoned2) {
        this.fetched = fetched2;
        this.notArrived = notArrived2;
        this.poisoned = poisoned2;
    }

    /**
     * Each set bit in i4 discards the matching argument and keeps the original field instead: bit
     * 1 keeps fetched, bit 2 keeps notArrived and bit 4 keeps poisoned. Example: mask 5 with i2
     * set to 3 gives a copy whose notArrived is 3 and whose other two counts are unchanged.
     */
    public static UnlockNumbers copy(UnlockNumbers unlockNumbers, int i, int i2, int i3, int i4) {
        if ((i4 & 1) != 0) {
            i = unlockNumbers.fetched;
        }
        if ((i4 & 2) != 0) {
            i2 = unlockNumbers.notArrived;
        }
        if ((i4 & 4) != 0) {
            i3 = unlockNumbers.poisoned;
        }
        return new UnlockNumbers(i, i2, i3);
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnlockNumbers)) {
            return false;
        }
        UnlockNumbers needs = (UnlockNumbers) o;
        if (this.fetched != needs.fetched) {
            return false;
        }
        if (this.notArrived != needs.notArrived) {
            return false;
        }
        return this.poisoned == needs.poisoned;
    }

    public final int hashCode() {
        // Chains the three fields through the helper in the order fetched, notArrived, poisoned,
        // with multiplier 31. These are exactly the fields equals compares, so equal objects hash
        // alike.
        return Integer.hashCode(this.poisoned) + HashAndLayoutHelpers.hashInt(this.notArrived, Integer.hashCode(this.fetched) * 31, 31);
    }

    public final String toString() {
        return "UnlockNumbers(fetched=" + this.fetched + ", notArrived=" + this.notArrived + ", poisoned=" + this.poisoned + ")";
    }
}
