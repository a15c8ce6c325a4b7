/*
 * Holds one shared list of four channel numbers in the fixed order 3, 1, 4, 5.
 */
package app.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ChannelOrder {
    public static final List channels = CollectionsKt.listOf(new Integer[]{3, 1, 4, 5});
}
