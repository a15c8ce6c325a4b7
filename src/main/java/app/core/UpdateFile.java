/*
 * Manages downloaded update files in one directory, named "ghostline-<version>.apk" when complete
 * and "ghostline-<version>.apk.part" while partial. apkFile and partFile build those names, and
 * listVersions parses them back into version numbers. The cleanup methods use those names to
 * choose what to remove: stale entries apart from one kept version and the "tries" and "installs"
 * files, every version up to a fixed bound, or every partial download. A failed delete is ignored
 * in every case.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.io.FilesKt;

public final class UpdateFile {
    public final File dir;

    public UpdateFile(File dir) {
        this.dir = dir;
    }

    public final File apkFile(long version) {
        // The version is written in decimal straight into the name, which is the form listVersions
        // parses back.
        return FilesKt.resolve(this.dir, "ghostline-" + version + ".apk");
    }

    // Deletes everything except the given version's files and the bookkeeping files.
    public final void deleteStaleFiles(long version) {
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        File[] listFiles = this.dir.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (!Intrinsics.areEqual(file.getName(), partFile(version).getName()) && !Intrinsics.areEqual(file.getName(), apkFile(version).getName()) && !Intrinsics.areEqual(file.getName(), "tries") && !Intrinsics.areEqual(file.getName(), "installs")) {
                    // Each stale entry is expanded through Lines over a Source, and every File it
                    // yields is deleted.
                    Iterator iterator = FilesKt.walkBottomUp(file).iterator();
                    boolean allDeleted = true;
                    while (iterator.hasNext()) {
                        File child = (File) iterator.next();
                        // A child that no longer exists counts as deleted, so an entry that is
                        // already gone does not count as a failure.
                        allDeleted = (child.delete() || !child.exists()) && allDeleted;
                    }
                }
            }
        }
    }

    public final void deleteOldParts() {
        // Both suffixes are merged into a set, so a version that has both a part file and an apk
        // is handled once.
        Set set = (Set) CollectionsKt.toSet(CollectionsKt.plus(listVersions(".apk.part"), listVersions(".apk")));
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            long longValue = ((Number) iterator.next()).longValue();
            // Every version at or below this fixed bound has both of its files removed; missing
            // files just make delete return false.
            if (longValue <= 26112514L) {
                partFile(longValue).delete();
                apkFile(longValue).delete();
            }
        }
    }

    public final List listVersions(String suffix) {
        ArrayList arrayList;
        // A null listing is treated as an empty directory, so the result is then an empty list.
        String[] list = this.dir.list();
        if (list == null) {
            list = new String[0];
        }
        ArrayList arrayList2 = new ArrayList();
        int length = list.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                arrayList = arrayList2;
                break;
            }
            String name = list[i];
            name.getClass();
            arrayList = arrayList2;
            Long parse = null;
            if (name.startsWith("ghostline-") && name.endsWith(suffix)) {
                // 10 is the length of "ghostline-"; for "ghostline-123.apk" with suffix ".apk" the
                // middle is "123", while "ghostline-123.apk.part" does not match ".apk" at all.
                String substring = name.substring(10, name.length() - suffix.length());
                // An empty middle or one longer than 10 characters is rejected; at most 10 decimal
                // digits always fit in a long.
                if (substring.length() > 0 && substring.length() <= 10) {
                    int pos = 0;
                    while (true) {
                        if (pos < substring.length()) {
                            char charAt = substring.charAt(pos);
                            // Accepts only ASCII '0' to '9', because ':' is the character right
                            // after '9'; one non-digit rejects the whole name.
                            if ('0' <= charAt && charAt < ':') {
                                pos++;
                            } else {
                                break;
                            }
                        } else {
                            // Parsing is reached only when every character passed the digit check.
                            parse = StringsKt.toLongOrNull(substring);
                            break;
                        }
                    }
                }
            }
            Long l = parse;
            if (l != null) {
                arrayList.add(l);
            }
            i++;
            arrayList2 = arrayList;
        }
        return CollectionsKt.toList(arrayList);
    }

    public final void deletePartialDownloads() {
        File[] listFiles = this.dir.listFiles();
        if (listFiles != null) {
            ArrayList arrayList = new ArrayList();
            for (File file : listFiles) {
                String name = file.getName();
                name.getClass();
                // Only names with the update prefix and the part suffix are collected, so complete
                // apks and other files are left alone.
                if (name.startsWith("ghostline-") && file.getName().endsWith(".apk.part")) {
                    arrayList.add(file);
                }
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((File) it.next()).delete();
            }
        }
    }

    public final File partFile(long version) {
        return FilesKt.resolve(this.dir, "ghostline-" + version + ".apk.part");
    }
}
