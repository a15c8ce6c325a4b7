/*
 * Value object pairing a UiText key with an argument list, compared by key identity and argument
 * equality.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TextMessage {
    public final ConnKeyState key;
    public final List args;

    public TextMessage(ConnKeyState key, List args) {
        // key is required; a null key throws NullPointerException.
        key.getClass();
        this.key = key;
        this.args = args;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof TextMessage))
            return false;
        TextMessage o = (TextMessage) other;
        if (this.key != o.key)
            return false;
        if (!Intrinsics.areEqual(this.args, o.args))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "Text(key=" + this.key + ", args=" + this.args + ")";
    }

    @Override
    public final int hashCode() {
        int hash = this.key.hashCode();
        // Combines the key and args hashes with multiplier 31; args is dereferenced, so hashing
        // needs non-null args.
        return hash * 31 + this.args.hashCode();
    }
}
