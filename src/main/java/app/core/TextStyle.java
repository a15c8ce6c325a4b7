/*
 * Four text styling modes, with ordinals following declaration order.
 */
package app.core;

public enum TextStyle {

    MARKS, LEVELS, DASHES, SPAN
}
