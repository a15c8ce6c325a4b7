/*
 * ChatUiHelpers subtype holding a byte array exactly as passed in.
 */
package app.core;

public final class RawPayload extends ChatUiHelpers {
    public final byte[] data;

    public RawPayload(byte[] data) {
        this.data = data;
    }
}
