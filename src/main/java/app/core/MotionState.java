/*
 * Mutable motion record for one source: start time, x and y offsets and the current phase, plus
 * fixed min and max values. The phase starts as OFF.
 */
package app.core;

public final class MotionState {
    public long startTime;
    public float offsetX;
    public float offsetY;
    public final Object source;
    public HoldState2 state;
    public final float minValue;
    public final float maxValue;

    public MotionState(Object source, float f, float f2) {
        this.source = source;
        this.minValue = f;
        this.maxValue = f2;
        this.state = HoldState2.OFF;
    }
}
