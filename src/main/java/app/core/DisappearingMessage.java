/*
 * Immutable value for the disappearing-message setting of one peer: row, number, BurnUnit and
 * error flag. copy builds a changed instance, and equals, hashCode and toString cover all five
 * fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DisappearingMessage extends ChatHelpers2 {
    public final String peer;
    public final int row;
    public final String number;
    public final Multiplier unit;
    public final boolean error;

    public DisappearingMessage(String peer, int row, String number, Multiplier unit, boolean error) {
        // peer, number and unit are required; a null one throws NullPointerException.
        peer.getClass();
        number.getClass();
        unit.getClass();
        this.peer = peer;
        this.row = row;
        this.number = number;
        this.unit = unit;
        this.error = error;
    }

    // Bits of defaults keep the message's own row (2), number (4) and unit (8).
    public static DisappearingMessage copy(DisappearingMessage message, int row, String number, Multiplier unit, boolean error, int defaults) {
        // peer always comes from message and error always from the argument; only row, number and
        // unit can be kept. Example: defaults 6 keeps the row and number and takes unit and error
        // from the arguments.
        String peer = message.peer;
        if ((defaults & 2) != 0)
            row = message.row;
        if ((defaults & 4) != 0)
            number = message.number;
        if ((defaults & 8) != 0)
            unit = message.unit;
        // These checks run after the defaults are applied, so a null number or unit argument is
        // accepted only when its bit is set.
        peer.getClass();
        number.getClass();
        unit.getClass();
        return new DisappearingMessage(peer, row, number, unit, error);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof DisappearingMessage))
            return false;
        DisappearingMessage o = (DisappearingMessage) other;
        if (!Intrinsics.areEqual(this.peer, o.peer))
            return false;
        if (this.row != o.row)
            return false;
        if (!Intrinsics.areEqual(this.number, o.number))
            return false;
        if (this.unit != o.unit)
            return false;
        if (this.error != o.error)
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.peer.hashCode();
        // Combines the five field hashes in declaration order with multiplier 31.
        hash = hash * 31 + Integer.hashCode(this.row);
        hash = hash * 31 + this.number.hashCode();
        hash = hash * 31 + this.unit.hashCode();
        hash = hash * 31 + Boolean.hashCode(this.error);
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Disappearing(peer=").append(this.peer).append(", row=").append(this.row).append(", number=").append(this.number).append(", unit=").append(this.unit).append(", error=");
        return builder.append(this.error).append(")").toString();
    }
}
