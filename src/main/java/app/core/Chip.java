/*
 * Pairs a TextMessage with an AuthState tone. Equality needs equal text and the same tone
 * constant, and hashCode combines them as 31 × text + tone to match.
 */
package app.core;

public final class Chip {
    public final TextMessage text;
    public final AuthState tone;

    public Chip(TextMessage text, AuthState tone) {
        this.text = text;
        this.tone = tone;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Chip) {
                Chip chip = (Chip) obj;
                if (this.text.equals(chip.text) && this.tone == chip.tone) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.tone.hashCode() + (this.text.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Chip(text=" + this.text + ", tone=" + this.tone + ")";
    }
}
