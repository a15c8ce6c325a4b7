/*
 * Three singleton AppState2 instances. With no equals override, they compare by identity.
 */
package app.core;

public final class PickerState extends ChatHelpers2 {
    public static final PickerState first = new PickerState();
    public static final PickerState second = new PickerState();
    public static final PickerState third = new PickerState();
}
