/*
 * Immutable value pairing a CallState with two millisecond timestamps. Equality and hashing cover
 * all three fields, so two specs can be compared to detect a change.
 */
package app.core;

public final class ClockSpec {
   public final CallState kind;
   public final long sinceMs;
   public final long frozenMs;
   /**
    * Shared starting value with kind NONE and both timestamps zero; equals treats any spec holding
    * those values as the same.
    */
   public static final ClockSpec EMPTY;

   static {
      EMPTY = new ClockSpec(CallState.NONE, 0L, 0L);
   }

   public ClockSpec(CallState kind, long sinceMs, long frozenMs) {
      this.kind = kind;
      this.sinceMs = sinceMs;
      this.frozenMs = frozenMs;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof ClockSpec) {
            ClockSpec other = (ClockSpec)o;
            if (this.kind == other.kind) {
               // Fields are checked in the order kind, sinceMs, frozenMs, and the first mismatch
               // returns false.
               if (this.sinceMs != other.sinceMs) {
                  return false;
               }

               if (this.frozenMs == other.frozenMs) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Folds kind, then sinceMs, then frozenMs with multiplier 31, so hashes agree with equals.
      return Long.hashCode(this.frozenMs) + HashAndLayoutHelpers.hashLong(this.sinceMs, this.kind.hashCode() * 31, 31);
   }

   @Override
   public final String toString() {
      return "ClockSpec(kind=" + this.kind + ", sinceMs=" + this.sinceMs + ", frozenMs=" + this.frozenMs + ")";
   }
}
