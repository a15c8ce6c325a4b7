/*
 * Contract for the remote calls used by the chat app, each returning a ViewUtils result. Calls
 * without a default must be implemented. Most defaults return ErrorResult(-5) without doing any
 * work. fetchMedia instead succeeds with Ok(0L), and checkThread succeeds with Ok(false).
 */
package app.core;

import java.io.IOException;

public interface RemoteApi {
    ViewUtils login(String text);
    ViewUtils logout();

    default ViewUtils fetchProfile() {
        return new ErrorResult(-5);
    }

    default ViewUtils fetchStatus(int kind, long id) {
        return new ErrorResult(-5);
    }

    ViewUtils fetchInvite(String text);

    ViewUtils renameGroup(String first, String second);
    ViewUtils leaveGroup(String text);
    ViewUtils addMember(String first, String second);
    ViewUtils removeMember(String text);
    ViewUtils updateMessage(long id, String json);

    default ViewUtils fetchThread(long id) {
        return new ErrorResult(-5);
    }

    ViewUtils createGroup(String text);

    default ViewUtils sendReceipt(long id, String text) throws IOException {
        // text must be non-null even in this default; getClass throws before the error result is
        // built.
        text.getClass();
        return new ErrorResult(-5);
    }

    default ViewUtils fetchSettings() {
        return new ErrorResult(-5);
    }

    default ViewUtils fetchMedia(long id) throws IOException {
        SuccessResult ok = new SuccessResult(0L);
        return ok;
    }

    default ViewUtils fetchMessage(long id, String text) throws IOException {
        return new ErrorResult(-5);
    }

    default ViewUtils checkThread(long id) throws IOException {
        Boolean bool = Boolean.FALSE;
        return new SuccessResult(bool);
    }
}
