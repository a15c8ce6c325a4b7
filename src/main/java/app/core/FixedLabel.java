/*
 * Label made from one string resource id; two labels are equal exactly when their ids match, and
 * the hash comes from the id alone.
 */
package app.core;

public final class FixedLabel extends ViewUtils {
   public final int resId;

   public FixedLabel(int res) {
      this.resId = res;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FixedLabel)) {
         return false;
      } else {
         return this.resId == ((FixedLabel)other).resId;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.resId);
   }

   @Override
   public final String toString() {
      return "Fixed(res=" + this.resId + ")";
   }
}
