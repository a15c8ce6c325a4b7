/*
 * Immutable pair of flags, silenceOn and askFullScreen, compared and hashed by both. The hash is
 * 31·hash(silenceOn) + hash(askFullScreen), so the four combinations give four distinct values.
 */
package app.core;

import androidx.annotation.Nullable;

public final class Block {
    public final boolean silenceOn;
    public final boolean askFullScreen;

    public Block(boolean silenceOn, boolean askFullScreen) {
        this.silenceOn = silenceOn;
        this.askFullScreen = askFullScreen;
    }

    @Override public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof Block)) return false;
        Block block = (Block) o;
        if (silenceOn != block.silenceOn) return false;
        return askFullScreen == block.askFullScreen;
    }
    @Override public int hashCode() {
        int result = Boolean.hashCode(silenceOn);
        result = 31 * result + Boolean.hashCode(askFullScreen);
        return result;
    }
    @Override public String toString() {
        return "Block(silenceOn=" + silenceOn + ", askFullScreen=" + askFullScreen + ")";
    }
}
