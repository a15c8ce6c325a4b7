/*
 * Shared singleton subclass of ColorMath adding no members of its own.
 */
package app.core;

public final class Defaults2 extends ChatUiHelpers {
    public static final Defaults2 INSTANCE = new Defaults2();
}
