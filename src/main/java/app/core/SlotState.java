/*
 * Plain mutable holder of a readiness flag, a task and a since value.
 */
package app.core;

public final class SlotState {
    public boolean ready;
    public TunnelEvent task;
    public long since;
}
