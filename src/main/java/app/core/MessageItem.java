/*
 * Immutable row model for one message bubble: text, formatted time, optional label and day header,
 * grouping flags, delivery mark and timestamps, flags for the actions shown, and trace and edit
 * counters. Value equality over every field lets a list tell whether a row changed, since any
 * difference, even in editState alone, makes two items unequal. Text form, hashing and equality
 * all follow the same field order.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/** A message bubble as shown in the chat list. */
public final class MessageItem {
    public final String id;
    public final boolean out;
    public final String text;
    public final String time;
    public final TextMessage label;
    public final AuthState tone;
    public final boolean canDismiss;
    public final TextMessage dayLabelAbove;
    public final boolean groupStart;
    public final boolean groupEnd;
    public final long atMs;
    public final StatusMark mark;
    public final String statusAt;
    public final boolean showsWord;
    public final boolean problem;
    public final boolean newestOfSide;
    public final boolean canRetry;
    public final int trace;
    public final int traceState;
    public final int edited;
    public final int editState;

    public MessageItem(String id, boolean out, String text, String time, TextMessage label, AuthState tone, boolean canDismiss, TextMessage dayLabelAbove, boolean groupStart, boolean groupEnd, long atMs, StatusMark mark, String statusAt, boolean showsWord, boolean problem, boolean newestOfSide, boolean canRetry, int trace, int traceState, int edited, int editState) {
        // Id and text are required and throw a NullPointerException when null; the other
        // references are not checked here.
        id.getClass();
        text.getClass();
        this.id = id;
        this.out = out;
        this.text = text;
        this.time = time;
        this.label = label;
        this.tone = tone;
        this.canDismiss = canDismiss;
        this.dayLabelAbove = dayLabelAbove;
        this.groupStart = groupStart;
        this.groupEnd = groupEnd;
        this.atMs = atMs;
        this.mark = mark;
        this.statusAt = statusAt;
        this.showsWord = showsWord;
        this.problem = problem;
        this.newestOfSide = newestOfSide;
        this.canRetry = canRetry;
        this.trace = trace;
        this.traceState = traceState;
        this.edited = edited;
        this.editState = editState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageItem)) return false;
        MessageItem that = (MessageItem) o;
        // Compares all 21 fields; time uses its own equals, tone is compared by reference, and the
        // rest of the references go through null-tolerant equality.
        return Intrinsics.areEqual(this.id, that.id)
                && out == that.out
                && Intrinsics.areEqual(this.text, that.text)
                && this.time.equals(that.time)
                && Intrinsics.areEqual(this.label, that.label)
                && this.tone == that.tone
                && canDismiss == that.canDismiss
                && Intrinsics.areEqual(this.dayLabelAbove, that.dayLabelAbove)
                && groupStart == that.groupStart
                && groupEnd == that.groupEnd
                && atMs == that.atMs
                && Intrinsics.areEqual(this.mark, that.mark)
                && Intrinsics.areEqual(this.statusAt, that.statusAt)
                && showsWord == that.showsWord
                && this.problem == that.problem
                && this.newestOfSide == that.newestOfSide
                && canRetry == that.canRetry
                && trace == that.trace
                && traceState == that.traceState
                && edited == that.edited
                && editState == that.editState;
    }

    @Override
    public int hashCode() {
        // Hashing folds fields in declaration order with a multiplier of 31 between steps.
        int result = id.hashCode() * 31;
        result = HashAndLayoutHelpers.hashBoolean(result, 31, out);
        result = HashAndLayoutHelpers.hashString(result, 31, text);
        result = HashAndLayoutHelpers.hashString(result, 31, time);
        // Label, dayLabelAbove, mark and statusAt may be null and then count as 0.
        int v2 = label == null ? 0 : label.hashCode();
        result = (result + v2) * 31;
        // Tone is hashed directly, so it must be non-null when hashCode runs.
        result = (result + tone.hashCode()) * 31;
        result = HashAndLayoutHelpers.hashBoolean(result, 31, canDismiss);
        int v3 = dayLabelAbove == null ? 0 : dayLabelAbove.hashCode();
        result = (result + v3) * 31;
        result = HashAndLayoutHelpers.hashBoolean(result, 31, groupStart);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, groupEnd);
        result = HashAndLayoutHelpers.hashLong(atMs, result, 31);
        int v4 = mark == null ? 0 : mark.hashCode();
        result = (result + v4) * 31;
        int v5 = statusAt == null ? 0 : statusAt.hashCode();
        result = (result + v5) * 31;
        result = HashAndLayoutHelpers.hashBoolean(result, 31, showsWord);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, problem);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, newestOfSide);
        result = HashAndLayoutHelpers.hashBoolean(result, 31, canRetry);
        result = HashAndLayoutHelpers.hashInt(trace, result, 31);
        result = HashAndLayoutHelpers.hashInt(traceState, result, 31);
        result = HashAndLayoutHelpers.hashInt(edited, result, 31);
        // The last field is added without a final multiply, the same ending Message uses.
        return Integer.hashCode(editState) + result;
    }

    @Override
    public String toString() {
        // Output starts with BubbleView, not the class name, so log searches need that prefix.
        Object[] fields = new Object[] {
                "BubbleView(id=", id, ", out=", out, ", text=", text,
                ", time=", time, ", label=", label, ", tone=",
                tone, ", canDismiss=", canDismiss, ", dayLabelAbove=", dayLabelAbove, ", groupStart=",
                groupStart, ", groupEnd=", groupEnd, ", atMs=", atMs, ", mark=",
                mark, ", statusAt=", statusAt, ", showsWord=", showsWord, ", problem=",
                problem, ", newestOfSide=", newestOfSide, ", canRetry=", canRetry,
                ", trace=", trace, ", traceState=", traceState, ", edited=", edited,
                ", editState=", editState, ")",
        };
        StringBuilder sb = new StringBuilder();
        for (Object field : fields) sb.append(field);
        return sb.toString();
    }
}
