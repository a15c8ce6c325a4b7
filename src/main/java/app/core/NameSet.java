/*
 * The answer to setting the own chat name (native op 151): whether it changed, the name now set,
 * and when (ms).
 */
package app.core;

public final class NameSet {
    public final boolean changed;
    public final String name;
    public final long atMs;

    public NameSet(boolean changed, String name, long atMs) {
        this.changed = changed;
        this.name = name;
        this.atMs = atMs;
    }
}
