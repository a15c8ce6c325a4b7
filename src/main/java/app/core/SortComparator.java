/*
 * Raw comparator whose kind picks the type and field compared: whenSec, startSec, a Long in b.b_2,
 * sortKeySec, createdAt or TabRect.left. Kinds 1, 3 and any other kind pass the fields in swapped
 * order, reversing what kinds 0, 2, 4 and 5 give.
 */
package app.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.Pair;

public final class SortComparator implements Comparator {
	   public final int kind;

	   public SortComparator(int kind) {
	      super();
	      this.kind = kind;
	   }

	   @Override
	   public int compare(Object first, Object second) {
	      switch (this.kind) {
	         case 0:
	            // Both arguments must be of the kind's type, or the cast throws
	            // ClassCastException.
	            return ComparisonsKt.compareValues(((NameLine)first).atMs, ((NameLine)second).atMs);
	         case 1:
	            return ComparisonsKt.compareValues(((TimedRange)second).start, ((TimedRange)first).start);
	         case 2:
	            return ComparisonsKt.compareValues((Long)((Pair)first).getFirst(), (Long)((Pair)second).getFirst());
	         case 3:
	            return ComparisonsKt.compareValues(((GroupRowLook)second).sortKeySec, ((GroupRowLook)first).sortKeySec);
	         case 4:
	            // Kinds 4 and 5 compare the same way.
	            return ComparisonsKt.compareValues(((MediaItem)first).createdAt, ((MediaItem)second).createdAt);
	         case 5:
	            return ComparisonsKt.compareValues(((MediaItem)first).createdAt, ((MediaItem)second).createdAt);
	         default:
	            return ComparisonsKt.compareValues(((TabRect)second).left, ((TabRect)first).left);
	      }
	   }
	}
