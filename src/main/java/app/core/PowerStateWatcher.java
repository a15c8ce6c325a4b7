/*
 * What AppBroadcastReceiver's power-state kind tells of a change: update(true) on the broadcast.
 */
package app.core;

public interface PowerStateWatcher {
    void update(boolean changed);
}
