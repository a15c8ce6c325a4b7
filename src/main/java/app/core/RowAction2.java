/*
 * What a released swipe does to a chat row, in the order SwipeDeleteRow switches on: snap back,
 * stay open on the delete column, or snap back and toggle keep.
 */
package app.core;

public enum RowAction2 {
    CLOSE, OPEN_DELETE, TOGGLE_KEEP
}
