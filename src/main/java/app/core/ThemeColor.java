/*
 * Theme color choice: the base color or red.
 */
package app.core;

public enum ThemeColor {
    BASE,
    RED
}
