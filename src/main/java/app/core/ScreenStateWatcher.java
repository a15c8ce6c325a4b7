/*
 * What AppBroadcastReceiver's screen-state kind tells of a change: update(true) on the broadcast.
 */
package app.core;

public interface ScreenStateWatcher {
    void update(boolean changed);
}
