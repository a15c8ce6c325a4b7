/*
 * Holds four final references with value-based equals, hashCode and toString. rows and ring are
 * dereferenced directly, so they must be non-null. dailySet and chats may be null.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

    public final class MessageKeys {
        public final List rows;
        public final DailySet dailySet;
        public final ChatsRefresh chats;
        public final KeyRing ring;

        public MessageKeys(List rows, DailySet dailySet, ChatsRefresh chats, KeyRing ring) {
            this.rows = rows; this.dailySet = dailySet;
            this.chats = chats; this.ring = ring;
        }

        @Override
        public final String toString() {
            return "MessageKeys(rows=" + rows + ", dailySet=" + dailySet + ", chats=" + chats + ", ring=" + ring + ")";
        }

        @Override
        public final int hashCode() {
            // Folds the fields in declaration order with multiplier 31, and a null dailySet or
            // chats contributes 0.
            int h = rows.hashCode();
            h = h * 31 + (dailySet == null ? 0 : dailySet.hashCode());
            h = h * 31 + (chats == null ? 0 : chats.hashCode());
            h = h * 31 + ring.hashCode();
            return h;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MessageKeys)) return false;
            MessageKeys s = (MessageKeys) o;
            // The two nullable fields go through Intrinsics.areEqual and the others through equals, matching the
            // null handling in hashCode.
            return rows.equals(s.rows)
                    && Intrinsics.areEqual(dailySet, s.dailySet)
                    && Intrinsics.areEqual(chats, s.chats)
                    && ring.equals(s.ring);
        }
    }
