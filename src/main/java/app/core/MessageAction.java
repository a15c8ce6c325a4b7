/*
 * Five fixed choices, EDIT through TRY_AGAIN, for acting on a message.
 */
package app.core;

/** Actions that can be taken on a message. */
public enum MessageAction {
    EDIT, COPY, DELETE, REMOVE_LINE, TRY_AGAIN
}
