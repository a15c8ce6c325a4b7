/*
 * Holds a single shared Defaults3 instance with no fields or behaviour.
 */
package app.core;

public final class Defaults3 {

    public static final Defaults3 INSTANCE = new Defaults3();
}
