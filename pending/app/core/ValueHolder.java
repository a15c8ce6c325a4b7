/*
 * Holds one TodayLabel; the two-argument constructor takes a LabelSource but does not keep it.
 */
package app.core;

public final class ValueHolder {
    public final TodayLabel value;

    public ValueHolder(TodayLabel value, LabelSource source) {
        this.value = value;
    }

    public ValueHolder(TodayLabel value) {
        this.value = value;
    }
}
