/*
 * Four panel states; their declaration order fixes their ordinals at 0 to 3.
 */
package app.core;

public enum PanelState {
    CLOSED,
    OPENING,
    OPEN,
    CLOSING
}
