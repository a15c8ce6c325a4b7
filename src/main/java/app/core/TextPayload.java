/*
 * Response that carries one text value, set once at construction.
 */
package app.core;

public final class TextPayload extends ChatUtils2 {

    public final String text;

    public TextPayload(String text) {
        this.text = text;
    }
}
