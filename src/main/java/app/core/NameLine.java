/*
 * An immutable pairing of a time in milliseconds with a name, with equality, hashing and a
 * readable string built from both fields.
 */
package app.core;

public final class NameLine {
    public final long atMs;
    public final String name;

    public NameLine(long atMs, String name) {
        this.atMs = atMs;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof NameLine)) {
                return false;
            }
            NameLine line = (NameLine) obj;
            // name is dereferenced directly, so equals and hashCode throw if name is null.
            if (atMs != line.atMs || !name.equals(line.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = Long.hashCode(atMs) * 31;
        return name.hashCode() + h;
    }

    @Override
    public final String toString() {
        return "NameLine(atMs=" + atMs + ", name=" + name + ")";
    }
}
