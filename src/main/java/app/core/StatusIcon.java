/*
 * Four status glyph kinds, each named by its color and shape.
 */
package app.core;

public enum StatusIcon {
    GREEN_CHECK,
    AMBER_ARROW,
    GREY_BANG,
    AMBER_DASHED
}
