/*
 * Immutable bundle of five strings and one flag, with value equality and hashing over all six.
 * Every string field must be non-null, because equals and hashCode call methods on them.
 */
package app.core;

public final class DailySheet {
   public final String classic;
   public final String postQuantum;
   public final String made;
   public final String last;
   public final String next;
   public final boolean nextIsTomorrow;

   public DailySheet(String classic, String postQuantum, String made, String last, String next, boolean nextIsTomorrow) {
      this.classic = classic;
      this.postQuantum = postQuantum;
      this.made = made;
      this.last = last;
      this.next = next;
      this.nextIsTomorrow = nextIsTomorrow;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof DailySheet) {
            DailySheet other = (DailySheet)o;
            // Strings are compared by content, and the first field that differs ends the check.
            if (this.classic.equals(other.classic) && this.postQuantum.equals(other.postQuantum) && this.made.equals(other.made) && this.last.equals(other.last) && this.next.equals(other.next) && this.nextIsTomorrow == other.nextIsTomorrow) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Starts from classic times 31, folds in postQuantum, made, last and next with multiplier
      // 31, then adds the flag's hash, following the same order as equals.
      return Boolean.hashCode(this.nextIsTomorrow)
         + HashAndLayoutHelpers.hashString(
            HashAndLayoutHelpers.hashString(
               HashAndLayoutHelpers.hashString(
                  HashAndLayoutHelpers.hashString(this.classic.hashCode() * 31, 31, this.postQuantum), 31, this.made
               ),
               31,
               this.last
            ),
            31,
            this.next
         );
   }

   @Override
   public final String toString() {
      // The helper joins the first five pieces into a builder, and the remaining fields are
      // appended to that same builder.
      return HashAndLayoutHelpers.concatFive("DailySheet(classic=", this.classic, ", postQuantum=", this.postQuantum, ", made=")
         .append(this.made)
         .append(", last=")
         .append(this.last)
         .append(", next=")
         .append(this.next)
         .append(", nextIsTomorrow=")
         .append(this.nextIsTomorrow)
         .append(")")
         .toString();
   }
}
