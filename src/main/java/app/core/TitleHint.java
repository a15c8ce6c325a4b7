/*
 * What ChatUtils.validateNewTitle says about a new group title: the title itself (accepted, or
 * rejected as unchanged), an empty title, or one longer than 8192 UTF-8 bytes.
 */
package app.core;

public enum TitleHint {
    TITLE,
    EMPTY_HINT,
    TOO_LONG
}
