/*
 * Two shared, stateless ViewUtils markers, IDLE and PENDING.
 */
package app.core;

public final class StatusMarker extends ViewUtils {
    public static final StatusMarker IDLE = new StatusMarker();

    public static final StatusMarker PENDING = new StatusMarker();
}
