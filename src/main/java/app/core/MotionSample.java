/*
 * Mutable holder for acceleration components, a three-value gravity array, a sample count and
 * nanosecond timestamps.
 */
package app.core;

public final class MotionSample {
    public float accelX;
    public float accelY;
    public float accelZ;
    public boolean enabled;
    public float[] gravity = new float[3];
    public long lastNanos;
    public int sampleCount;
    public long startNanos;
}
