/*
 * Which side of a conversation a line belongs to: the user's own or the peer's.
 */
package app.core;

public enum MessageSide {
    MINE, THEIRS
}
