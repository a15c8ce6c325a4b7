/*
 * Which hint a new group title gets from ChatUtils.validateNewTitle: empty, too long (over 8192
 * UTF-8 bytes), or the plain title hint (also for an unchanged title).
 */
package app.core;

public enum TitleHint {
    EMPTY_HINT,
    TOO_LONG,
    TITLE
}
