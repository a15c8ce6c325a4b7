/*
 * Immutable holder for one tone option: its name, its enabled and visible flags, and the
 * UpdatePromptAction style it uses.
 */
package app.core;

public final class ToneOption {
    public final String name;
    public final boolean enabled;
    public final boolean visible;
    public final UpdatePromptAction style;

    public ToneOption(String name, boolean enabled, boolean visible, UpdatePromptAction style) {
        this.name = name;
        this.enabled = enabled;
        this.visible = visible;
        this.style = style;
    }
}
