/*
 * Immutable value of a text, a tone and an optional second text named again. Two looks are equal
 * when all three match, and a null again equals only another null.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CallLineLook {

    @NonNull public final CallText text;
    @NonNull
    public final AlertLevel tone;
    @Nullable public final CallText again;

    public CallLineLook(@NonNull CallText text, @NonNull AlertLevel tone, @Nullable CallText again) {
        this.text = text;
        this.tone = tone;
        this.again = again;
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof CallLineLook
                && text.equals(((CallLineLook) o).text)
                && tone == ((CallLineLook) o).tone
                && Intrinsics.areEqual(again, ((CallLineLook) o).again);
    }

    @Override public int hashCode() {
        // The hash is (text·31 + tone)·31 + again, with a null again counting as 0.
        return (text.hashCode() * 31 + tone.hashCode()) * 31 + (again == null ? 0 : again.hashCode());
    }

    @Override public String toString() {
        return "CallLineLook(text=" + text + ", tone=" + tone + ", again=" + again + ")";
    }
}
