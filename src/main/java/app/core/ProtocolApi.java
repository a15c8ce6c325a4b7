/*
 * Declares named operations, each returning a ViewUtils result, that implementations supply; some
 * have defaults. fetchSession and authorize reject null arguments, then return ErrorResult(-6).
 * openBlock, getChunk and getEntry return null, and getVersion returns 0.
 */
package app.core;

import java.io.IOException;

public interface ProtocolApi {
    default SyncProgress openBlock(int i, int i2) {
        return null;
    }

    ViewUtils fetchByName(String str);

    /**
     * Only str and str2 are null-checked; str3 may be null.
     */
    default ViewUtils fetchSession(String str, String str2, String str3) {
        str.getClass();
        str2.getClass();
        return new ErrorResult(-6);
    }

    ViewUtils codePoll();

    default ViewUtils authorize(String str, String str2) {
        str.getClass();
        str2.getClass();
        return new ErrorResult(-6);
    }

    ViewUtils commit();

    ViewUtils flush();

    default ViewUtils getChunk(int i, String str) {
        str.getClass();
        return null;
    }

    ViewUtils poll();

    default int getVersion() {
        return 0;
    }

    ViewUtils deleteItem(String str);

    /**
     * Rejects a null name or message before returning null.
     */
    default ViewUtils getEntry(String str, int i, Message message) {
        str.getClass();
        message.getClass();
        return null;
    }

    ViewUtils begin();

    ViewUtils waiting();

    ViewUtils lookup(String str);

    ViewUtils waitFor(long j);

    ViewUtils removeItem(String str);

    ViewUtils setEnabled(boolean z);

    ViewUtils search(String str);

    ViewUtils copyItem(String str, String str2);

    ViewUtils moveItem(String str, String str2);

    ViewUtils seekTo(long j);

    ViewUtils openStream(String str);

    ViewUtils upload(String str);

    ViewUtils download(String str);

    /**
     * The only operation declared to throw IOException.
     */
    ViewUtils writeFile(String str, String str2) throws IOException;

    ViewUtils refreshAll();

    ViewUtils renameItem(String str);
}
