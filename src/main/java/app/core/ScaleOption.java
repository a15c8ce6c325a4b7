/*
 * An immutable record of an option's index, its scale factor and whether it is enabled.
 */
package app.core;

public final class ScaleOption {
    public final int index;
    public final float scale;
    public final boolean enabled;

    public ScaleOption(int index, float scale, boolean enabled) {
        this.index = index;
        this.scale = scale;
        this.enabled = enabled;
    }
}
