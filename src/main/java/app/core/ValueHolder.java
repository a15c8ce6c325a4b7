/*
 * Holds one TodayLabel; the two-argument constructor takes a LabelSource but does not keep it.
 */
package app.core;

public final class ValueHolder {
    public final CallText value;

    public ValueHolder(CallText value, StatusTint source) {
        this.value = value;
    }

    public ValueHolder(CallText value) {
        this.value = value;
    }
}
