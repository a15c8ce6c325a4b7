/*
 * Provides one shared instance of a ChatUtils2 subclass that adds no members of its own.
 */
package app.core;

public final class NoOpHolder extends ChatUtils2 {
  public static final NoOpHolder INSTANCE = new NoOpHolder();
}
