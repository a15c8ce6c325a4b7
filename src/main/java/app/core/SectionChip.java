/*
 * Value object pairing a TextMessage with a waiting flag; equality and hashing use both fields, so
 * two chips built from equal parts can stand in for each other in sets and maps.
 */
package app.core;

public final class SectionChip {
    public final TextMessage text;
    public final boolean waiting;

    public SectionChip(TextMessage text, boolean waiting) {
        this.text = text;
        this.waiting = waiting;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SectionChip)) return false;
        SectionChip chip = (SectionChip)other;
        if (!text.equals(chip.text)) return false;
        return waiting == chip.waiting;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(waiting) + (text.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "SectionChip(text=" + text + ", waiting=" + waiting + ")";
    }
}
