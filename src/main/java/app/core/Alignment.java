/*
 * Three alignment values, with ordinals 0 to 2 in declaration order.
 */
package app.core;

public enum Alignment {
    START,
    CENTER,
    END
}
