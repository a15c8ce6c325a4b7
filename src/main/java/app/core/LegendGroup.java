/*
 * One group of the halo legend (RingTable.rings): the kind of encryption it explains, its caption
 * and its cells, one per ring.
 */
package app.core;

import java.util.List;

public final class LegendGroup {
    public final NotificationKind kind;
    public final ConnKeyState caption;
    public final List cells;

    public LegendGroup(NotificationKind kind, ConnKeyState caption, List cells) {
        this.kind = kind;
        this.caption = caption;
        this.cells = cells;
    }
}
