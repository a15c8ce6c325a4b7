/*
 * The line service's idle timer (GhostTask kind 16): start counts one more visible screen and,
 * when not yet running, starts timing at now; stop ends the timing at now and keeps the time
 * timed in total.
 */
package app.core;

public final class IdleTimer {
    public int count;
    public boolean running;
    public long startedAt;
    public long totalMillis;

    public final synchronized void start(long now) {
        count++;
        if (!running) {
            running = true;
            startedAt = now;
        }
    }

    public final synchronized void stop(long now) {
        if (running) {
            running = false;
            totalMillis += now - startedAt;
        }
    }
}
