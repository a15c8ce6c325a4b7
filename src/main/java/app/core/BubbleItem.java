/*
 * Chat row item that wraps one Bubble. It equals another BubbleItem only when Intrinsics.areEqual accepts the
 * two payloads, and it hashes as the payload.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class BubbleItem extends ChatRowItem {
    public final MessageItem payload;

    public BubbleItem(MessageItem bubble) {
        super();
        // A null bubble throws here at construction, so payload is never null and hashCode can
        // call it directly.
        bubble.getClass();
        this.payload = bubble;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BubbleItem)) {
            return false;
        }
        BubbleItem row = (BubbleItem) o;
        if (!Intrinsics.areEqual(this.payload, row.payload)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.payload.hashCode();
    }

    public final String toString() {
        return "Bubble(b=" + this.payload + ")";
    }
}
