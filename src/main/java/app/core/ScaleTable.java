/*
 * Holds one static list of two Vec3 presets, built once at class load.
 */
package app.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ScaleTable {
    public static final List presets = CollectionsKt.listOf(new Vec3[]{new Vec3(150.0F, 1.2F, 0.16F), new Vec3(133.0F, 1.6F, 0.3F)});
}
