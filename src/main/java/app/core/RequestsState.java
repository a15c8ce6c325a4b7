/*
 * The contact requests shown on the chats list: the rows, whether they have loaded once, the
 * last error, the peer whose request was last accepted and a count of acceptances. copy keeps
 * each field whose bit is set in mask (rows 1, loaded 2, error 4, accepted 8, acceptedSeq 16) and
 * takes the given value for the others; a copy that drops the loaded bit marks the list loaded.
 */
package app.core;

import java.util.List;

public final class RequestsState {
    public final List rows;
    public final boolean loaded;
    public final TextMessage error;
    public final String accepted;
    public final int acceptedSeq;

    public RequestsState(List rows, boolean loaded, TextMessage error, String accepted, int acceptedSeq) {
        this.rows = rows;
        this.loaded = loaded;
        this.error = error;
        this.accepted = accepted;
        this.acceptedSeq = acceptedSeq;
    }

    public static RequestsState copy(RequestsState state, List rows, TextMessage error, String accepted, int acceptedSeq, int mask) {
        return new RequestsState((mask & 1) != 0 ? state.rows : rows, (mask & 2) != 0 ? state.loaded : true,
                (mask & 4) != 0 ? state.error : error, (mask & 8) != 0 ? state.accepted : accepted,
                (mask & 16) != 0 ? state.acceptedSeq : acceptedSeq);
    }

    public static RequestsState copy$default(RequestsState state, List rows, TextMessage error, String accepted, int acceptedSeq, int mask) {
        return copy(state, rows, error, accepted, acceptedSeq, mask);
    }
}
