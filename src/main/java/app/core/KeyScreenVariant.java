/*
 * Four shared instances of a field-less ChatUtils subclass, created once at class load and told
 * apart by reference.
 */
package app.core;

public final class KeyScreenVariant extends ChatUtils
{
    public static final KeyScreenVariant PRIMARY;
    public static final KeyScreenVariant SECONDARY;
    public static final KeyScreenVariant TERTIARY;
    public static final KeyScreenVariant QUATERNARY;
    
    static {
        PRIMARY = new KeyScreenVariant();
        SECONDARY = new KeyScreenVariant();
        TERTIARY = new KeyScreenVariant();
        QUATERNARY = new KeyScreenVariant();
    }
}
