/*
 * Value object describing one connection status card. equals, hashCode and toString all cover the
 * five fields in the same order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionCard {
    public final StatusKind kind;
    public final String value;
    public final TextMessage detail;
    public final StatusTone tone;
    public final int count;

    public ConnectionCard(StatusKind kind, String value, TextMessage detail, StatusTone tone, int count) {
        this.kind = kind;
        this.value = value;
        this.detail = detail;
        this.tone = tone;
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ConnectionCard))
            return false;
        ConnectionCard o = (ConnectionCard) other;
        // kind and tone are compared by reference, value and detail with Intrinsics.areEqual, and count
        // numerically.
        if (this.kind != o.kind)
            return false;
        if (!Intrinsics.areEqual(this.value, o.value))
            return false;
        if (!Intrinsics.areEqual(this.detail, o.detail))
            return false;
        if (this.tone != o.tone)
            return false;
        if (this.count != o.count)
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "ConnectionCard(kind=" + this.kind + ", value=" + this.value + ", detail=" + this.detail + ", tone=" + this.tone + ", count=" + this.count + ")";
    }

    @Override
    public final int hashCode() {
        int hash = this.kind.hashCode();
        // value is dereferenced here, so hashing needs a non-null value, while a null detail adds
        // 0.
        hash = hash * 31 + this.value.hashCode();
        hash *= 31;
        TextMessage detail = this.detail;
        hash = (hash + (detail == null ? 0 : detail.hashCode()));
        hash = hash * 31 + this.tone.hashCode();
        // Each step multiplies by 31 before adding, so field hashes k, v, d, t and c give
        // (((k*31+v)*31+d)*31+t)*31+c, wrapping on int overflow.
        hash = hash * 31 + Integer.hashCode(this.count);
        return hash;
    }
}
