/*
 * Holds one shared CamPoly, built once at class load from a list of six fixed float pairs, with
 * the flag set to true.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;

public abstract class DefaultSizes {
    public static final CamPoly sizes = new CamPoly(CollectionsKt.listOf(new Pair[]{new Pair(Float.valueOf(13.0f), Float.valueOf(2.0f)), new Pair(Float.valueOf(4.0f), Float.valueOf(14.0f)), new Pair(Float.valueOf(11.0f), Float.valueOf(14.0f)), new Pair(Float.valueOf(10.0f), Float.valueOf(22.0f)), new Pair(Float.valueOf(20.0f), Float.valueOf(9.0f)), new Pair(Float.valueOf(13.0f), Float.valueOf(9.0f))}), true);
}
