/*
 * Two key states, OLD_KEY and SEALED, with ordinals following declaration order.
 */
package app.core;

public enum KeyStatus {
    OLD_KEY,
    SEALED
}
