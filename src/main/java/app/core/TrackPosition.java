/*
 * Mutable holder for a connection phase and a long offset, with no behavior.
 */
package app.core;

public final class TrackPosition {
    public ConnectionPhase track;
    public long offset;
}
