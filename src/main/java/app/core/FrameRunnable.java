/*
 * The frame a ScheduledFrameDriver posts: runs the driver's frame step (ActionTask7 kind 3).
 */
package app.core;

public final class FrameRunnable implements Runnable {
    public final ScheduledFrameDriver driver;

    public FrameRunnable(ScheduledFrameDriver driver) {
        this.driver = driver;
    }

    @Override
    public final void run() {
        new ActionTask7(this.driver, 3).get();
    }
}
