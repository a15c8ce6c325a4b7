/*
 * A one-time add code that this device offers, with the time in seconds when it runs out.
 */
package app.core;

public final class CodeOffer {
    public final long expiresAtSec;
    public final String text;

    public CodeOffer(long expiresAtSec, String text) {
        this.expiresAtSec = expiresAtSec;
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CodeOffer)) {
            return false;
        }
        CodeOffer other = (CodeOffer) o;
        return this.expiresAtSec == other.expiresAtSec && this.text.equals(other.text);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.expiresAtSec) * 31 + this.text.hashCode();
    }

    @Override
    public final String toString() {
        return "CodeOffer(expiresAtSec=" + this.expiresAtSec + ", text=" + this.text + ")";
    }
}
