/*
 * Lists three prompt modes and holds one shared PayloadCodec instance.
 */
package app.core;

public enum PromptMode {
    NONE,
    ASK,
    UPDATE;

    public static final PayloadCodec registry = new PayloadCodec();
    private PromptMode() {
    }
}
