/*
 * Lists the three delete scopes: ALL, ME and UNSENT.
 */
package app.core;

public enum DeleteMode {
    ALL,
    ME,
    UNSENT,
}
