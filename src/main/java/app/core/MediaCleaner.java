/*
 * Clears stored data under a root directory and reports counts. hasContent tells whether the root
 * holds anything outside ignoredNames. clearMediaCache__createSegments first deletes ".k" files in
 * files/identity/media, then empties every other top-level entry through deleteRecursively, which
 * updates the shared deleted and failed counters. Last, it dispatches each link from the probe and
 * returns the four counts in an Insets3.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import kotlin.collections.EmptyList;
import app.core.ref.IntRef;
import kotlin.collections.SetsKt;

public abstract class MediaCleaner {

    public static boolean hasContent(File file, ViewUtils utils) {
        List entries = ViewUtils.listImages(file);
        // When listing fails, the answer is simply whether the path exists.
        if (entries == null)
            return file.exists();
        if (!entries.isEmpty()) {
            for (File entry : (List<File>) entries) {
                if (!ignoredNames.contains(entry.getName())) {
                    boolean found;
                    if (entry.isDirectory()) {
                        Collection children = ViewUtils.listImages(entry);
                        // A subdirectory that cannot be listed counts as content; an empty one
                        // does not.
                        found = children != null ? !children.isEmpty() : true;
                    } else {
                        found = entry.exists();
                    }
                    if (found) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Insets3 clearMediaCache(File file, StateProbe probe, RequestDispatcher dispatcher, ViewUtils utils) {
        IntRef deleted = new IntRef();
        IntRef failed = new IntRef();
        Iterable media = ViewUtils.listImages(new File(file, "files/identity/media"));
        int dispatched = 0;
        if (media != null) {
            // Key files are collected first and deleted afterwards, so deletion runs over a fixed
            // list.
            ArrayList keyFiles = new ArrayList();
            for (Object item : media) {
                File mediaFile = (File) item;
                mediaFile.getClass();
                if (!mediaFile.isDirectory()) {
                    String name = mediaFile.getName();
                    name.getClass();
                    if (name.endsWith(".k")) {
                        keyFiles.add(item);
                    }
                }
            }
            int size = keyFiles.size();
            int index = 0;
            while (index < size) {
                Object item = keyFiles.get(index);
                index++;
                MediaCleaner.deleteRecursively(utils, failed, deleted, (File) item);
            }
        }
        Iterable entries = ViewUtils.listImages(file);
        // Stays 1 when the links cannot be loaded.
        int dispatchFailures = 1;
        // A root that exists but cannot be listed counts as one failure.
        if (entries == null && file.exists()) {
            failed.value++;
        }
        if (entries != null) {
            for (File entry : (Iterable<File>) entries) {
                if (!ignoredNames.contains(entry.getName())) {
                    // Top-level directories are emptied but kept; one that cannot be listed counts
                    // as one failure and is skipped.
                    if (entry.isDirectory()) {
                        Iterable children = ViewUtils.listImages(entry);
                        if (children == null) {
                            failed.value++;
                            continue;
                        }
                        for (File child : (Iterable<File>) children) {
                            MediaCleaner.deleteRecursively(utils, failed, deleted, child);
                        }
                        continue;
                    }
                    MediaCleaner.deleteRecursively(utils, failed, deleted, entry);
                }
            }
        }
        List links;
        try {
            links = (List) probe.get();
            // Reset only after load succeeds; each dispatch that throws then adds 1. Example:
            // three links with one throwing give dispatched 2 and dispatchFailures 1.
            dispatchFailures = 0;
        } catch (Exception ignored) {
            links = EmptyList.INSTANCE;
        }
        for (String link : (List<String>) links) {
            try {
                dispatcher.invoke(link);
                dispatched = dispatched + 1;
            } catch (Exception ignored) {
                dispatchFailures = dispatchFailures + 1;
            }
        }
        // deleted counts only files; directories that are removed add nothing.
        return new Insets3(deleted.value, failed.value, dispatched, dispatchFailures);
    }

    public static final void deleteRecursively(ViewUtils utils, IntRef failed, IntRef deleted, File file) {
        file.getClass();
        // Children are handled first, so the directory is empty when its own delete runs. A file
        // or directory whose delete fails but which no longer exists counts as neither deleted nor
        // failed.
        if (file.isDirectory()) {
            Iterable children = ViewUtils.listImages(file);
            if (children != null) {
                for (File child : (Iterable<File>) children) {
                    MediaCleaner.deleteRecursively(utils, failed, deleted, child);
                }
            }
            if (!file.delete() && file.exists()) {
                failed.value++;
                return;
            }
        } else {
            if (file.delete()) {
                deleted.value++;
                return;
            }
            if (file.exists()) {
                failed.value++;
            }
        }
    }

    /**
     * Names skipped at the top level of the root by both hasContent and
     * clearMediaCache__createSegments.
     */
    public static final Set ignoredNames = SetsKt.setOf("lib");
}
