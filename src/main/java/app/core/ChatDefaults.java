/*
 * Holds DEFAULT_INDEX, a static constant that the class's static initializer sets to zero.
 */
package app.core;

import kotlin.collections.CollectionsKt;

public abstract class ChatDefaults {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        CollectionsKt.listOf(new String[]{"", "", ""});
    }
}
