/*
 * A single shared instance of NoValueBase, with no state of its own.
 */
package app.core;

/** Shared instance of {@link NoValueBase}. */
public final class NullMarker extends NoValueBase {
  public static final NullMarker INSTANCE = new NullMarker();
}
