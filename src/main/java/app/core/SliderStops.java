/*
 * Derives a discrete slider's segment count and per-segment dp spacing from its stop count, over a
 * fixed 310 dp track.
 */
package app.core;

/**
 * How a discrete slider presents its stops: the number of gaps between adjacent ticks and the dp
 * pitch of those gaps. A slider with N stops has N-1 segments, so the dp pitch is the track width
 * divided by the segment count.
 */
public final class SliderStops {
    /** A slider with six stops. */
    public static final SliderStops DEFAULT = new SliderStops(6);

    public final int segments;
    public final float stepDp;

    public SliderStops(int stops) {
        super();
        // Rejecting fewer than two stops keeps the divisor below at least 1.
        if (stops < 2) {
            Checks.fail("a slider has at least two stops");
            throw null;
        }
        int i0 = stops - 1;
        this.segments = i0;
        // E.g. the default 6 stops give 5 segments of 62 dp each; 3 stops give 2 segments of 155
        // dp.
        this.stepDp = 310.0f / ((float) i0);
    }
}
