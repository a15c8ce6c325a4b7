/*
 * Immutable app-state value holding one on/off flag, compared and hashed by that flag alone, so
 * two instances with the same flag are interchangeable.
 */
package app.core;

public final class ReduceMotion extends ChatHelpers2 {
   public final boolean on;

   public ReduceMotion(boolean on) {
      this.on = on;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof ReduceMotion) {
            ReduceMotion other = (ReduceMotion)o;
            if (this.on == other.on) {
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
      // The hash follows equals, so the only two possible hashes are those of true and false.
      return Boolean.hashCode(this.on);
   }

   @Override
   public final String toString() {
      return "ReduceMotion(on=" + this.on + ")";
   }
}
