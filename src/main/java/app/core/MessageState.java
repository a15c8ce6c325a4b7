/*
 * A ChatUtils2 state value carrying a single text string.
 */
package app.core;

public final class MessageState extends ChatUtils2 {

    public final String text;

    public MessageState(String str) {
        this.text = str;
    }
}
