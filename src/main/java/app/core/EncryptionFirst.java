/*
 * EncryptionFirst is an immutable bundle of a LightState dot, a headline TodayLabel with an amber
 * flag, optional since and lineBack labels, an optional downNote text and optional TechnicalInfo.
 * It provides value-based equals, hashCode and toString.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EncryptionFirst {
    public final LightState dot;
    public final CallText headline;
    public final boolean headlineAmber;
    public final CallText since;
    public final CallText lineBack;
    public final TextMessage downNote;
    public final TechnicalInfo node;

    public EncryptionFirst(LightState dot, CallText headline, boolean headlineAmber, CallText since, CallText lineBack, TextMessage downNote, TechnicalInfo node) {
        this.dot = dot;
        this.headline = headline;
        this.headlineAmber = headlineAmber;
        this.since = since;
        this.lineBack = lineBack;
        this.downNote = downNote;
        this.node = node;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EncryptionFirst) {
                EncryptionFirst other = (EncryptionFirst) o;
                // dot is compared by reference and headline with equals, so headline must be
                // non-null here. The four remaining fields are compared through Intrinsics.areEqual.
                if (dot == other.dot && headline.equals(other.headline) && headlineAmber == other.headlineAmber && Intrinsics.areEqual(since, other.since) && Intrinsics.areEqual(lineBack, other.lineBack) && Intrinsics.areEqual(downNote, other.downNote) && Intrinsics.areEqual(node, other.node)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = dot.hashCode() * 31;
        // headline is dereferenced unguarded, so it must be non-null, and the amber flag is folded
        // in straight after it.
        int h1 = HashAndLayoutHelpers.hashBoolean((headline.hashCode() + h) * 31, 31, headlineAmber);
        CallText sinceValue = this.since;
        // since, lineBack, downNote and node may each be null. A null contributes 0 instead of a
        // hash code, so hashing never fails on these four.
        int h2 = (h1 + (sinceValue == null ? 0 : sinceValue.hashCode())) * 31;
        CallText lineBackValue = this.lineBack;
        int h3 = (h2 + (lineBackValue == null ? 0 : lineBackValue.hashCode())) * 31;
        TextMessage downNoteValue = this.downNote;
        int h4 = (h3 + (downNoteValue == null ? 0 : downNoteValue.hashCode())) * 31;
        TechnicalInfo nodeValue = this.node;
        return h4 + (nodeValue != null ? nodeValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "EncryptionFirst(dot=" + dot + ", headline=" + headline + ", headlineAmber=" + headlineAmber + ", since=" + since + ", lineBack=" + lineBack + ", downNote=" + downNote + ", node=" + node + ")";
    }
}
