/*
 * Immutable triple of enabled, locked and active flags, set once in the constructor.
 */
package app.core;

public final class CameraFlags {

    public final boolean enabled;
    public final boolean locked;
    public final boolean active;

    public CameraFlags(boolean enabled, boolean locked, boolean active) {
        this.enabled = enabled;
        this.locked = locked;
        this.active = active;
    }
}
