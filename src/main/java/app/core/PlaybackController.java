/*
 * Holds the parts of playback: a frame listener, a source probe, left and right visibility tasks,
 * a RingAnimator, and a ticker built over this controller.
 */
package app.core;

public final class PlaybackController {
    public final FrameDriver listener;
    public final SystemProbe source;
    public final ViewVisibilityTask left;
    public final ViewVisibilityTask right;
    public final RingAnimator buffer;
    public long lastTime;
    public final ActionTask7 ticker;

    public PlaybackController(FrameDriver listener, SystemProbe source, ViewVisibilityTask left, ViewVisibilityTask right) {
        this.listener = listener;
        this.source = source;
        this.left = left;
        this.right = right;
        this.buffer = new RingAnimator();
        // lastTime starts at Long.MIN_VALUE, so any later long value compares greater.
        this.lastTime = Long.MIN_VALUE;
        this.ticker = new ActionTask7(this, 1);
    }
}
