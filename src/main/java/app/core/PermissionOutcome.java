/*
 * Two distinct shared ColorMath instances, PRIMARY and SECONDARY, with no fields of their own.
 */
package app.core;

public final class PermissionOutcome extends ChatUiHelpers {
    public static final PermissionOutcome GRANTED = new PermissionOutcome();
    public static final PermissionOutcome DENIED = new PermissionOutcome();
}
