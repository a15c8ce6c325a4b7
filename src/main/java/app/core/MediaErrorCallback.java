/*
 * Error callback for a media request. It drops the session's mediaSource unless keepPending is
 * set. If the session still shows the chat the request was for, it replaces the state with a
 * refusal message picked from the error code. A reply for a chat no longer shown only clears the
 * source.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class MediaErrorCallback implements Supplier {
    public final boolean keepPending;
    public final ChatMediaController session;
    public final String requestId;
    public final int errorCode;

    public MediaErrorCallback(boolean keepPending, ChatMediaController session, String chatId, int code) {
        this.keepPending = keepPending;
        this.session = session;
        requestId = chatId;
        errorCode = code;
    }

    @Override
    public final Object get() {
        ConnKeyState text;
        PresendView presend = null;
        if (!keepPending) {
            session.mediaSource = null;
        }

        // Comparing against requestId keeps a late error from changing the state of a different
        // chat.
        if (Intrinsics.areEqual(session.chatId, requestId)) {
            MediaState current = session.mediaState;
            // Unlisted codes fall through to MEDIA_REFUSE_OTHER; for example, -102 gives
            // MEDIA_REFUSE_TOO_BIG, while -104 gives the generic message.
            switch (errorCode) {
                case -110:
                case -11:
                    text = ConnKeyState.MEDIA_REFUSE_NOT_READY;
                    break;
                case -109:
                    text = ConnKeyState.MEDIA_REFUSE_STORAGE;
                    break;
                case -108:
                    text = ConnKeyState.MEDIA_NO_SPACE;
                    break;
                case -107:
                    text = ConnKeyState.MEDIA_REFUSE_TOO_MANY;
                    break;
                case -102:
                    text = ConnKeyState.MEDIA_REFUSE_TOO_BIG;
                    break;
                case -103:
                    text = ConnKeyState.MEDIA_REFUSE_CANNOT_PREPARE;
                    break;
                case -101:
                    text = ConnKeyState.MEDIA_REFUSE_UNSUPPORTED;
                    break;
                case -100:
                    text = ConnKeyState.MEDIA_REFUSE_RAW;
                    break;
                default:
                    text = ConnKeyState.MEDIA_REFUSE_OTHER;
                    break;
            }

            TextMessage message = new TextMessage(text, ArraysKt.asList(new Object[0]));
            // With keepPending, a copy of the existing presend view is carried into the new state;
            // otherwise null is passed for it.
            if (keepPending) {
                PresendView pending = session.mediaState.presend;
                if (pending != null) {
                    presend = PresendView.copy(pending, null, 0L, false, 255);
                }
            }
            MediaState updatedState = MediaState.copy(current, null, presend, message,
                    null, null, null, false, null, 0, 883);
            session.setState(session.withMediaItems(updatedState));
        }
        return Unit.INSTANCE;
    }
}
