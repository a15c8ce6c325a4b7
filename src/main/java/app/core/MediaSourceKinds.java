/*
 * Static list of PhotoSource2.GALLERY then TAKE, built at class load.
 */
package app.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class MediaSourceKinds {
    public static final List sources;

    static {
        sources = CollectionsKt.listOf(new PhotoSource2[]{PhotoSource2.GALLERY, PhotoSource2.TAKE});
    }
}
