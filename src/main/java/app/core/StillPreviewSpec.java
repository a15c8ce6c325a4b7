/*
 * A value with no fields whose instances are all equal to each other, all hash as
 * Boolean.hashCode(true) and all print the same fixed text.
 */
package app.core;

public final class StillPreviewSpec {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StillPreviewSpec;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "StillPreviewSpec(flashOff=true)";
    }
}
