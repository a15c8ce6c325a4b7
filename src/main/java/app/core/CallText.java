/*
 * Value pair of an integer id and an argument list; the list is compared through
 * Equality.areEqual.
 */
package app.core;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class CallText {
    public final List args;
    public final int id;

    public CallText(int id) {
        // The one-argument form shares EmptyList.INSTANCE rather than building a new list.
        this(id, EmptyList.INSTANCE);
    }

    public CallText(int id, List args) {
        this.id = id;
        this.args = args;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallText)) {
            return false;
        }
        CallText callText = (CallText) obj;
        if (this.id != callText.id) {
            return false;
        }
        return Intrinsics.areEqual(this.args, callText.args);
    }

    public final int hashCode() {
        // args must be non-null here, which the one-argument constructor guarantees.
        return this.args.hashCode() + (Integer.hashCode(this.id) * 31);
    }

    public final String toString() {
        return "CallText(id=" + this.id + ", args=" + this.args + ")";
    }
}
