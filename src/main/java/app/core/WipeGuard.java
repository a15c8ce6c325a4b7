/*
 * Holds an owner object and an armed flag. wipeData creates a ".wipe-pending" directory in the
 * app's data directory and then fsyncs that directory so the new entry is written to storage.
 * wipeData casts the owner to GhostApp, so it works only on instances built with the GhostApp
 * constructor. With a KeyPair or String owner the cast throws ClassCastException.
 */
package app.core;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import app.ghostline.chat.GhostApp;

import java.io.File;
import java.io.FileDescriptor;
import java.nio.file.Files;

public final class WipeGuard {

    public final Object app;
    public boolean armed;

    public WipeGuard(GhostApp app, boolean armed) {
        app.getClass();
        this.app = app;
        this.armed = armed;
    }

    public WipeGuard(KeyPair keyPair, boolean armed) {
        this.app = keyPair;
        this.armed = armed;
    }

    /**
     * This constructor leaves armed at its default, false.
     */
    public WipeGuard(String name) {
        name.getClass();
        this.app = name;
    }

    //region Data Wipe

    /** Создаёт маркер ".wipe-pending" в каталоге данных и сбрасывает каталог на диск. */
    public void wipeData() throws ErrnoException {

        //region Файл-маркер

        File markerDir = ((GhostApp) app).getDataDir();
        markerDir.getClass();

        File marker = new File(markerDir, ".wipe-pending");
        // A failed mkdir is accepted only when a real directory is already there. A plain file or
        // a symbolic link at that path raises IllegalStateException.
        if (!marker.mkdir() && (!marker.isDirectory() || Files.isSymbolicLink(marker.toPath()))) {
            throw new IllegalStateException("Check failed.");
        }

        //endregion

        //region Sync каталога данных

        File dataDir = ((GhostApp) app).getDataDir();
        dataDir.getClass();

        FileDescriptor fd = Os.open(
                dataDir.getAbsolutePath(),
                OsConstants.O_RDONLY,
                0
        );

        // The descriptor is closed in finally, so it is released even when fsync throws
        // ErrnoException.
        try {
            Os.fsync(fd);
        } finally {
            Os.close(fd);
        }

        //endregion
    }

    //endregion
}
