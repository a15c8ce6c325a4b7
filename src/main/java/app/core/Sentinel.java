/*
 * Provides three fixed, separately allocated AppState2 instances that add no fields of their own.
 */
package app.core;

public final class Sentinel extends ChatHelpers2 {
    public static final Sentinel FIRST = new Sentinel();
    public static final Sentinel SECOND = new Sentinel();
    public static final Sentinel THIRD = new Sentinel();
}
