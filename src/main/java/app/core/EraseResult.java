/*
 * Tells whether an erase removed everything or left some items.
 */
package app.core;

public enum EraseResult {
    ALL_ERASED, SOME_LEFT
}
