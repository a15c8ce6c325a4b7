/*
 * Result that records a read moment as atMs; two ReadEvents are equal exactly when their atMs
 * values match, and the hash is Long.hashCode of that value.
 */
package app.core;

public final class ReadEvent extends ViewUtils {
   public final long atMs;

   public ReadEvent(long atMs) {
      this.atMs = atMs;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReadEvent)) {
         return false;
      } else {
         ReadEvent that = (ReadEvent)other;
         return this.atMs == that.atMs;
      }
   }

   @Override
   public int hashCode() {
      return Long.hashCode(this.atMs);
   }

   @Override
   public String toString() {
      return "Read(atMs=" + this.atMs + ")";
   }
}
