/*
 * Base class that gives subclasses a fixed label string set at construction.
 */
package app.core;

public abstract class Labeled {

    public final String label;

    public Labeled(String label) {
        this.label = label;
    }
}
