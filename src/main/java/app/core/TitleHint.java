/*
 * Which hint a new group title gets from ChatUtils.validateNewTitle: empty, too long (over 8192
 * UTF-8 bytes), or the plain title hint (also for an unchanged title). The conversation's edit strip
 * reads the ordinals: 0 title, 1 empty, 2 too long.
 */
package app.core;

public enum TitleHint {
    TITLE,
    EMPTY_HINT,
    TOO_LONG
}
