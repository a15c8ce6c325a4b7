/*
 * Holds one int, primary, which the static block sets to 0 after building a list from a fixed
 * array.
 */
package app.core;

import kotlin.collections.CollectionsKt;

public abstract class ColorPalette {

    public static final int primary;

    static {
        // Thirteen int values, passed in this order to ListBuilders.listOf.
        Integer[] palette = new Integer[]{
                -15394790,
                -14407380,
                -14210000,
                -1,
                -6118493,
                -12344539,
                -1643790,
                -7351953,
                -218340,
                -2137508,
                -9472648,
                -11654,
                -9472648,
        };
        CollectionsKt.listOf(palette);
        primary = 0;
    }
}
