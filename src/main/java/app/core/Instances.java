/*
 * Holds one shared INSTANCE, created when the class is initialised.
 */
package app.core;

public final class Instances {
    public static final Instances INSTANCE = new Instances();
}
