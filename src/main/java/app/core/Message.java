/*
 * Holds one chat message as an immutable value with field-wise equality, hashing and a compact
 * text form. withText is the only copy helper; it keeps every field but the text.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/** One chat message with its delivery state and trace values. */
public final class Message {
    public final String id;
    public final boolean out;
    public final long timestampMs;
    public final String text;
    public final ViewUtils state;
    public final int trace;
    public final int traceState;

    public Message(String id, boolean out, long timestampMs, String text, ViewUtils state, int trace, int traceState) {
        // Text is required; a null text throws a NullPointerException here, while id and state are
        // not checked.
        text.getClass();
        this.id = id;
        this.out = out;
        this.timestampMs = timestampMs;
        this.text = text;
        this.state = state;
        this.trace = trace;
        this.traceState = traceState;
    }

    /** Returns a copy of the message with the text replaced. */
    public static Message withText(Message m, String text) {
        // The source's id and state must be non-null; the new text is checked by the constructor.
        m.id.getClass();
        m.state.getClass();
        return new Message(m.id, m.out, m.timestampMs, text, m.state, m.trace, m.traceState);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;
        Message that = (Message) o;
        // All seven fields must match; id, text and state go through null-tolerant equality.
        return Intrinsics.areEqual(this.id, that.id)
                && this.out == that.out
                && this.timestampMs == that.timestampMs
                && Intrinsics.areEqual(this.text, that.text)
                && Intrinsics.areEqual(this.state, that.state)
                && this.trace == that.trace
                && this.traceState == that.traceState;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order, multiplying by 31 between steps; traceState is
        // added last with no multiply.
        int h = id.hashCode() * 31;
        h = HashAndLayoutHelpers.hashBoolean(h, 31, out);
        h = HashAndLayoutHelpers.hashLong(timestampMs, h, 31);
        h = HashAndLayoutHelpers.hashString(h, 31, text);
        h = (h + state.hashCode()) * 31;
        h = HashAndLayoutHelpers.hashInt(trace, h, 31);
        return Integer.hashCode(traceState) + h;
    }

    @Override
    public String toString() {
        // Uses the short labels Msg and tsMs instead of the class and field names.
        return "Msg(id=" + id + ", out=" + out
                + ", tsMs=" + timestampMs + ", text=" + text
                + ", state=" + state + ", trace=" + trace + ", traceState=" + traceState + ")";
    }
}
