/*
 * Abstract MenuModel subtype that adds no members of its own.
 */
package app.core;

public abstract class BaseSheet extends ChatUtils {
}
