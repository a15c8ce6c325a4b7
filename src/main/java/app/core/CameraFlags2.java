/*
 * Holds a single mutable enabled flag, which is false until set.
 */
package app.core;

public final class CameraFlags2 {

    public boolean enabled;
}
