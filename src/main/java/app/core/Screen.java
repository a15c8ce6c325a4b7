/*
 * Screens the app can show, from activation to group.
 */
package app.core;

public enum Screen {
    ACTIVATION,
    FIRST_START,
    CHATS,
    YOU,
    CONVERSATION,
    ADD,
    SAFETY,
    REQUESTS,
    SCAN,
    CONNECTION,
    CONTACTS,
    CONTACT,
    PICTURES,
    NEW_CHAT,
    GROUP
}
