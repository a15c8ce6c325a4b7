/*
 * The request body of a native call that takes one string (NativeChatClient.dispatchNative): the
 * string's UTF-8 bytes, built when the call runs. Kind 2 is ChatMediaController's unplayed-media
 * query for a chat (op 161); kinds 0 and 1 are SyncTask's meta queries (ops 132 and 122).
 */
package app.core;

import java.nio.charset.StandardCharsets;

import app.core.functions.Supplier;

public final class StringEncoder implements Supplier {
    public final int kind;
    public final String value;

    public StringEncoder(int kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value.getBytes(StandardCharsets.UTF_8);
    }
}
