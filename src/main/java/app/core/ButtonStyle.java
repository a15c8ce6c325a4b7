/*
 * The visual styles a button can take: primary, neutral or destructive, and on the call screen also
 * danger (red fill), answer (green fill) and quiet (no fill).
 */
package app.core;

public enum ButtonStyle {
    PRIMARY,
    NEUTRAL,
    DESTRUCTIVE,
    DANGER,
    ANSWER,
    QUIET
}
