/*
 * Plain mutable holder for a code, a count and a timestamp, all starting at zero.
 */
package app.core;

public final class Counters {
    public int code;
    public int count;
    public long timestamp;
}
