/*
 * Holds two untyped values; first is marked non-null and second may be null.
 */
package app.core;

import androidx.annotation.NonNull;

public final class ObjectPair {

    public final Object first;

    public final Object second;

    public ObjectPair(@NonNull Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
