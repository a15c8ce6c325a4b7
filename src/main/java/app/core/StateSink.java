/*
 * Lifecycle contract with start, stop, pause toggling and reset; onFinished defaults to a no-op.
 */
package app.core;

public interface StateSink {
    void start();
    void stop();
    void setPaused(boolean paused);
    void reset();
    default void onFinished() {
    }
}
