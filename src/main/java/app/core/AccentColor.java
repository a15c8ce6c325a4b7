/*
 * Five accent colours, ordered by their ordinal values.
 */
package app.core;

public enum AccentColor {
    CYAN,
    GREEN,
    RED,
    AMBER,
    GREY
}
