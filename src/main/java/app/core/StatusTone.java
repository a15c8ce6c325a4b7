/*
 * Four tone constants, with ordinals in declaration order from CYAN to BAD.
 */
package app.core;

public enum StatusTone {
    CYAN,
    GOOD,
    WARN,
    BAD;

    private StatusTone() {
    }
}
