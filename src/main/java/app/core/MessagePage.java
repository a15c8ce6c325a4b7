/*
 * One page of a chat's messages as the native core answers it: the messages (oldest first) and
 * whether older ones remain.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class MessagePage {
    public final ArrayList rows;
    public final boolean more;

    public MessagePage(ArrayList rows, boolean more) {
        rows.getClass();
        this.rows = rows;
        this.more = more;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessagePage)) {
            return false;
        }
        MessagePage o = (MessagePage) other;
        return Intrinsics.areEqual(this.rows, o.rows) && this.more == o.more;
    }

    @Override
    public int hashCode() {
        return this.rows.hashCode() * 31 + Boolean.hashCode(this.more);
    }

    @Override
    public String toString() {
        return "MessagePage(rows=" + this.rows + ", more=" + this.more + ")";
    }
}
