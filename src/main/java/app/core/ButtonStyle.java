/*
 * Three visual styles a button can take: primary, neutral or destructive.
 */
package app.core;

public enum ButtonStyle {
    PRIMARY,
    NEUTRAL,
    DESTRUCTIVE
}
