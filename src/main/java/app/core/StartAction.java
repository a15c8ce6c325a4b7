package app.core;

/**
 * Actions offered at start: add a contact or begin a new chat.
 */
public enum StartAction {
    ADD_CONTACT,
    NEW_CHAT
}
