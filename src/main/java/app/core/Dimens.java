/*
 * The base unit of the app's sizes, in dp; BackgroundTask kind 8 reads it before scaling a
 * SizeSpec.
 */
package app.core;

public final class Dimens {
    public static int base;
}
