/*
 * Immutable row model with value equality. The constructor applies a bitmask of defaults, and
 * equals, hashCode and toString cover all nine fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * One row of the "you" page: an id, a name and an optional value with its tone and flags.
 */
public final class YouRow {
    public final boolean nameDot;
    public final IndexedItems name;
    public final boolean red;
    public final SettingsSection rowId;
    public final boolean valueDot;
    public final boolean valueStrong;
    public final String valueText;
    public final IndexedItems value;
    public final SignalLevel valueTone;

    /**
     * Each set bit of {@code defaults} replaces the matching argument with its default; {@code red}
     * is true unless its default is requested.
     */
    public YouRow(SettingsSection rowId, IndexedItems name, IndexedItems value, SignalLevel valueTone, boolean valueDot, boolean nameDot, String valueText, boolean valueStrong, int defaults) {
        // Default bits: 4 clears value, 8 sets the tone to MUTED, 0x10 and 0x20 clear the two
        // dots, 0x40 makes red false, 0x80 clears valueText and 0x100 clears valueStrong; rowId
        // and name have no default bit. Example: defaults 0x48 gives tone MUTED and red false, and
        // keeps everything else as passed.
        if ((defaults & 4) != 0) {
            value = null;
        }
        if ((defaults & 8) != 0) {
            valueTone = SignalLevel.MUTED;
        }
        // The null check runs after the default is applied, so a null tone is accepted only when
        // bit 8 is set.
        valueTone.getClass();
        this.rowId = rowId;
        this.name = name;
        this.value = value;
        this.valueTone = valueTone;
        this.valueDot = (defaults & 0x10) != 0 ? false : valueDot;
        this.nameDot = (defaults & 0x20) != 0 ? false : nameDot;
        this.red = (defaults & 0x40) == 0;
        this.valueText = (defaults & 0x80) != 0 ? null : valueText;
        this.valueStrong = (defaults & 0x100) != 0 ? false : valueStrong;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YouRow)) {
            return false;
        }
        YouRow that = (YouRow) o;
        // rowId and valueTone are compared with ==, and the other reference fields through
        // Equality.areEqual.
        return this.rowId == that.rowId
                && Intrinsics.areEqual(this.name, that.name)
                && Intrinsics.areEqual(this.value, that.value)
                && this.valueTone == that.valueTone
                && this.valueDot == that.valueDot
                && this.nameDot == that.nameDot
                && this.red == that.red
                && Intrinsics.areEqual(this.valueText, that.valueText)
                && this.valueStrong == that.valueStrong;
    }

    @Override
    public int hashCode() {
        // rowId and name are hashed without null checks, so both must be non-null for hashCode;
        // value and valueText may be null and then hash as 0.
        int result = rowId.hashCode() * 31;
        result = (name.hashCode() + result) * 31;
        result = (result + (value == null ? 0 : value.hashCode())) * 31;
        result = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean((valueTone.hashCode() + result) * 31, 31, valueDot), 31, nameDot), 31, red);
        result = (result + (valueText != null ? valueText.hashCode() : 0)) * 31;
        return Boolean.hashCode(valueStrong) + result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("YouRow(id=");
        sb.append(rowId);
        sb.append(", name=");
        sb.append(name);
        sb.append(", value=");
        sb.append(value);
        sb.append(", valueTone=");
        sb.append(valueTone);
        sb.append(", valueDot=");
        HashAndLayoutHelpers.appendBooleans(sb, valueDot, ", nameDot=", nameDot, ", red=");
        sb.append(red);
        sb.append(", valueText=");
        sb.append(valueText);
        sb.append(", valueStrong=");
        return HashAndLayoutHelpers.appendBoolAndString(sb, valueStrong, ")");
    }
}
