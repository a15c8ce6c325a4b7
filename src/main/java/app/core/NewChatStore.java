/*
 * The new-chat setting of the security screen: which of its choices is set (index 0 = none), kept
 * as one number in its file. current() reads it; callers hold the store's monitor around it.
 */
package app.core;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class NewChatStore {
    public final File file;

    public NewChatStore(File file) {
        this.file = file;
    }

    /** The stored choice; a missing or unreadable file gives choice 0. */
    public final synchronized Choice current() {
        Integer index = null;
        try {
            if (this.file.exists()) {
                index = StringsKt.toIntOrNull(FilesKt.readText(this.file, Charsets.UTF_8).trim());
            }
        } catch (Exception e) {
            index = null;
        }
        return new Choice(index != null ? index : 0);
    }

    /** One stored choice of the new-chat setting. */
    public static final class Choice {
        public final int index;

        public Choice(int index) {
            this.index = index;
        }
    }
}
