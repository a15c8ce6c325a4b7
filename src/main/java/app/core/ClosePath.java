/*
 * The outline step that closes the current subpath.
 */
package app.core;

public final class ClosePath extends PathSegment {
    public static final ClosePath INSTANCE = new ClosePath();
}
