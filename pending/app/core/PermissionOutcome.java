/*
 * Two distinct shared ColorMath instances, PRIMARY and SECONDARY, with no fields of their own.
 */
package app.core;

public final class PermissionOutcome extends ChatUiHelpers {
    public static final PermissionOutcome PRIMARY = new PermissionOutcome();
    public static final PermissionOutcome SECONDARY = new PermissionOutcome();
}
