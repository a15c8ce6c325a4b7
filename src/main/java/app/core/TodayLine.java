/*
 * Immutable value holding a type, a label, a raw string and a detail message, with field-by-field
 * equality. The type is compared by identity, and raw and detail are compared through Intrinsics.areEqual.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TodayLine {
    public final CounterKind type;
    public final IndexedItems label;
    public final String raw;
    public final TextMessage detail;

    public TodayLine(CounterKind type, IndexedItems label, String raw, TextMessage detail) {
        this.type = type;
        this.label = label;
        this.raw = raw;
        this.detail = detail;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TodayLine) && this.type == ((TodayLine) obj).type && this.label.equals(((TodayLine) obj).label) && Intrinsics.areEqual(this.raw, ((TodayLine) obj).raw) && Intrinsics.areEqual(this.detail, ((TodayLine) obj).detail);
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String str = this.raw;
        // Label must be non-null here and in equals. The 961 multiplier is 31 squared, so an extra
        // slot contributing zero sits between raw and detail, matching toString's fixed text=null.
        int result = (((this.label.hashCode() + (this.type.hashCode() * 31)) * 31) + (str == null ? 0 : str.hashCode())) * 961;
        TextMessage textMessage = this.detail;
        return result + (textMessage != null ? textMessage.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "TodayLine(id=" + this.type + ", label=" + this.label + ", raw=" + this.raw + ", text=null, detail=" + this.detail + ")";
    }

}
