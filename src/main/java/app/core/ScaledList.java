/*
 * Pairs an items object with a float scale. items is an Insets2 or a List, depending on which
 * constructor is used.
 */
package app.core;

import java.util.List;

public final class ScaledList {
    public final Object items;
    public final float scale;

    public ScaledList(Insets2 ignored, Insets2 items, float scale) {
        this.items = items;
        this.scale = scale;
    }

    public ScaledList(float scale, List items) {
        this.scale = scale;
        this.items = items;
    }

}
