/*
 * Immutable set of three int resource ids plus a named flag, compared and hashed by value;
 * toString labels it ConfirmWords.
 */
package app.core;

public final class DialogSpec {
   public final int titleRes;
   public final int bodyRes;
   public final int buttonRes;
   public final boolean named;

   public DialogSpec(int titleRes, int bodyRes, int buttonRes, boolean named) {
      this.titleRes = titleRes;
      this.bodyRes = bodyRes;
      this.buttonRes = buttonRes;
      this.named = named;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DialogSpec)) {
         return false;
      } else {
         DialogSpec that = (DialogSpec)other;
         if (this.titleRes != that.titleRes) {
            return false;
         } else if (this.bodyRes != that.bodyRes) {
            return false;
         } else if (this.buttonRes != that.buttonRes) {
            return false;
         } else if (this.named != that.named) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int titleHash = Integer.hashCode(this.titleRes);
      // bodyRes is used as is, which equals Integer.hashCode for an int, so it is treated the same
      // as the other two ids.
      int bodyHash = this.bodyRes;
      int buttonHash = Integer.hashCode(this.buttonRes);
      int namedHash = Boolean.hashCode(this.named);
      // Example: (1, 2, 3, false) gives ((1*31+2)*31+3)*31+1237 = 33043, since
      // Boolean.hashCode(false) is 1237 and Boolean.hashCode(true) is 1231.
      return ((titleHash * 31 + bodyHash) * 31 + buttonHash) * 31 + namedHash;
   }

   @Override
   public String toString() {
      return "ConfirmWords(titleRes="
         + this.titleRes
         + ", bodyRes="
         + this.bodyRes
         + ", buttonRes="
         + this.buttonRes
         + ", named="
         + this.named
         + ")";
   }
}
