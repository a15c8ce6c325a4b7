/*
 * Value object that pairs an erase cutoff in milliseconds with a recorded flag. Equality, hashing
 * and the text form are all derived from both fields.
 */
package app.core;

public final class EraseBegin {
   public final long cutoffMs;
   public final boolean recorded;

   public EraseBegin(long cutoffMs, boolean recorded) {
      this.cutoffMs = cutoffMs;
      this.recorded = recorded;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EraseBegin)) {
         return false;
      } else {
         EraseBegin that = (EraseBegin)other;
         if (this.cutoffMs != that.cutoffMs) {
            return false;
         } else {
            return this.recorded == that.recorded;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the two field hashes with the usual 31 multiplier, so objects that are equal by
      // equals also hash alike.
      return Long.hashCode(this.cutoffMs) * 31 + Boolean.hashCode(this.recorded);
   }

   @Override
   public final String toString() {
      return "EraseBegin(cutoffMs=" + this.cutoffMs + ", recorded=" + this.recorded + ")";
   }
}
