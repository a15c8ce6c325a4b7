/*
 * The file that the last touch time is kept in, as decimal text (GhostTask 2 and 22 write it).
 */
package app.core;

import java.io.File;

public final class TouchStore {
    public final File file;

    public TouchStore(File file) {
        this.file = file;
    }
}
