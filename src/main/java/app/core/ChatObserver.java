/*
 * Told by the chat controller when the messages of one chat were applied (onChatUpdated, with
 * the chat id) and when all chat state was cleared (onCleared).
 */
package app.core;

public interface ChatObserver {
    void onChatUpdated(String chatId);

    void onCleared();
}
