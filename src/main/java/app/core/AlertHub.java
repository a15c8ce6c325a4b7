/*
 * Holds the app's current Alerts, or null while none is set up.
 */
package app.core;

public final class AlertHub {
    public static volatile Alerts current;
}
