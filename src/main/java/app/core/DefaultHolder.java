/*
 * A single shared instance of a ChatUtils2 subclass that adds no members.
 */
package app.core;

public final class DefaultHolder extends ChatUtils2 {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
