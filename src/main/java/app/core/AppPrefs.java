/*
 * Process-wide photo preferences read by the still camera; unset means the standard sizes.
 */
package app.core;

public final class AppPrefs {
    public static volatile StillQuality stillQuality;
}
