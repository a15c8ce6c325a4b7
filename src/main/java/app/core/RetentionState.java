/*
 * Retention states with numeric codes; NONE and UNCHECKED share code 0.
 */
package app.core;

public enum RetentionState {
    NONE(0),
    UNCHECKED(0),
    REFUSED(1),
    UNDER_A_YEAR(2),
    YEARS(3),
    OVER_CAP(4);

    public final int code;

    RetentionState(int i) {
        this.code = i;
    }
}
