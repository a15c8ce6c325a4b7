/*
 * Three priority levels, declared from HIGH down to LOW.
 */
package app.core;

public enum Importance {
    HIGH,
    DEFAULT,
    LOW;
}
