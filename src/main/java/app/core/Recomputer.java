/*
 * Shows what the app's state calls for again: MainActivity sets one as GhostApp.mainAction while
 * it lives, and GhostApp.refreshState() and the start-up callbacks (GhostAppCallbacks) call it.
 */
package app.core;

public interface Recomputer {
    void compute();
}
