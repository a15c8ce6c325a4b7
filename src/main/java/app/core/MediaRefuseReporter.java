/*
 * Posted by ActionTask8 when the native core refuses a media step: shows the refusal as the media
 * notice of the ChatMediaController (the same texts as the send path's refuse codes). kind tells
 * which step was refused (0 and 1 a pair query, 2 the packed pair, 3 the second query).
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;
import kotlin.collections.EmptyList;

public final class MediaRefuseReporter implements Supplier {
    public final ChatMediaController controller;
    public final ErrorResult error;
    public final int kind;

    public MediaRefuseReporter(ChatMediaController controller, ErrorResult error, int kind) {
        this.controller = controller;
        this.error = error;
        this.kind = kind;
    }

    /** The refusal text of a native refuse code. */
    public static ConnKeyState refuseKey(int code) {
        switch (code) {
            case -11:
            case -110:
                return ConnKeyState.MEDIA_REFUSE_NOT_READY;
            case -109:
                return ConnKeyState.MEDIA_REFUSE_STORAGE;
            case -108:
                return ConnKeyState.MEDIA_NO_SPACE;
            case -107:
                return ConnKeyState.MEDIA_REFUSE_TOO_MANY;
            case -103:
                return ConnKeyState.MEDIA_REFUSE_CANNOT_PREPARE;
            case -102:
                return ConnKeyState.MEDIA_REFUSE_TOO_BIG;
            case -101:
                return ConnKeyState.MEDIA_REFUSE_UNSUPPORTED;
            case -100:
                return ConnKeyState.MEDIA_REFUSE_RAW;
            default:
                return ConnKeyState.MEDIA_REFUSE_OTHER;
        }
    }

    @Override
    public final Object get() {
        ChatMediaController controller = this.controller;
        TextMessage notice = new TextMessage(refuseKey(this.error.code), EmptyList.INSTANCE);
        controller.setState(MediaState.copy(controller.mediaState, null, null, notice, null, null, null, false, null, 0, 1015));
        return Unit.INSTANCE;
    }
}
