/*
 * A fetch run in the foreground when the unlock vault finishes (GhostApp.foregroundFetchTask,
 * null while none waits).
 */
package app.core;

public interface FetchTask {
    void onFire();
}
