/*
 * The line service's idle timer (GhostTask 16): a positive count of what keeps the line busy
 * starts it, a count of zero resets count and stops it while it runs. The times are
 * elapsed-realtime stamps.
 */
package app.core;

public final class IdleTimer {
    /** The starts since the count was last reset. */
    public int count;
    public boolean running;

    public final synchronized void start(long now) {
        this.count++;
        this.running = true;
    }

    public final synchronized void stop(long now) {
        this.running = false;
    }
}
