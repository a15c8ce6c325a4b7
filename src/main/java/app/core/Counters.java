/*
 * Plain mutable holder of an arc's last drawn level, its packed colour pair and how many updates
 * were applied, all starting at zero.
 */
package app.core;

public final class Counters {
    public int level;
    public int updates;
    public long colors;
}
