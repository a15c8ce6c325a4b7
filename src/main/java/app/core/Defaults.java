/*
 * Holds one shared ModeWatcher, created when the class is first initialised.
 */
package app.core;

public abstract class Defaults {
    public static final ModeWatcher INSTANCE = new ModeWatcher();
}
