/*
 * Static list of PhotoSource2.GALLERY then TAKE, built at class load.
 */
package app.core;

import java.util.List;

public abstract class MediaSourceKinds {
    public static final List sources;

    static {
        sources = c.k_2.w(new PhotoSource2[]{PhotoSource2.GALLERY, PhotoSource2.TAKE});
    }
}
