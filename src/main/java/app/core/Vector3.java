/*
 * Abstract three-coordinate vector whose subclasses supply components as doubles.
 */
package app.core;

public abstract class Vector3 {
    public abstract double getX();

    public abstract double getY();

    public abstract double getZ();
}
