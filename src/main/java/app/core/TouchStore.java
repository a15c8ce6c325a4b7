/*
 * The file where GhostApp keeps the time of the last touch, as decimal text (GhostTask kinds 2
 * and 22 write it).
 */
package app.core;

import java.io.File;

public final class TouchStore {
    public final File file;

    public TouchStore(File file) {
        this.file = file;
    }
}
