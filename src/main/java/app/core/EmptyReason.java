/*
 * Why the chats list has no rows to show: it is not empty, there are no chats yet, or the search
 * matched none (the list then shows its no-match block).
 */
package app.core;

public enum EmptyReason {
    NONE, NO_CHATS, NO_MATCH
}
