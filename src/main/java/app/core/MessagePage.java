/*
 * One page of a chat's message records as PageDecoder.decodePage reads it: the records, oldest
 * last, and whether older records remain beyond them. Some callers name it PageData.
 */
package app.core;

import java.util.ArrayList;

public final class MessagePage {
    public final ArrayList rows;
    public final boolean hasMore;

    public MessagePage(ArrayList rows, boolean hasMore) {
        this.rows = rows;
        this.hasMore = hasMore;
    }
}
