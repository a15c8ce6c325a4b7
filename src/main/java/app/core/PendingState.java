/*
 * Three shared ViewUtils instances: idle, active and closed. The class declares no fields, so the
 * instances carry no data of their own.
 */
package app.core;

/** Shared {@link ViewUtils} state instances. */
public final class PendingState extends ViewUtils {
  public static final PendingState idle = new PendingState();

  public static final PendingState active = new PendingState();

  public static final PendingState closed = new PendingState();
}
