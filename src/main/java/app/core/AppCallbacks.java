/*
 * What the media side of the chats tells the app: notifyDelivered gets how many incoming pictures
 * and voice notes that waited (state 22) wait no more since its last read (ChatActionTask4); it is
 * told only when that number is above zero.
 */
package app.core;

public interface AppCallbacks {
    void notifyDelivered(int count);
}
