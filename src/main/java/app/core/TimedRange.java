/*
 * Pairs a required ShapeKind with start and end values; the order of start and end is not checked.
 */
package app.core;

public final class TimedRange {
    public final ShapeKind source;
    public final long start;
    public final long end;

    public TimedRange(ShapeKind source, long start, long end) {
        source.getClass();
        this.source = source;
        this.start = start;
        this.end = end;
    }
}
