/*
 * A ChatUtils2 variant that carries a single text value.
 */
package app.core;

public final class TextFailure extends ChatUtils2 {
    public final String text;

    public TextFailure(String str) { this.text = str; }
}
