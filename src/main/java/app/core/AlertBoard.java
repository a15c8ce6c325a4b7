/*
 * The alerts on show, by kind; dismiss takes one kind off the board.
 */
package app.core;

import java.util.EnumSet;

public final class AlertBoard {
    public final EnumSet shown = EnumSet.noneOf(AlertKind.class);

    public final synchronized void dismiss(AlertKind kind) {
        shown.remove(kind);
    }
}
