/*
 * Fixed set of five piece kinds, carrying nothing beyond name and ordinal.
 */
package app.core;

public enum PieceKind {
    SWITCH,
    CHOICE,
    VALUE,
    DANGER,
    GAP
}
