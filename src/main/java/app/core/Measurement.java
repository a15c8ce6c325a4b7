/*
 * Holds one double; the constructor keeps only its numeric argument.
 */
package app.core;

import java.util.ArrayList;

public final class Measurement {
    public final double value;

    public Measurement(ArrayList arrayList, double d) {
        this.value = d;
    }
}
