/*
 * What the media side of the open chat tells the app: notifyDelivered gets how many of the chat's
 * incoming pictures and videos that were waiting to arrive have arrived since its last read
 * (ChatActionTask4); it is told only when that number is above zero.
 */
package app.core;

public interface AppCallbacks {
    void notifyDelivered(int count);
}
