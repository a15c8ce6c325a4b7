/*
 * Value holding an int id, an optional number and optional text, compared and hashed with nulls
 * allowed for the two optional fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class VanishLabel {
   public final int id;
   public final Long number;
   public final String text;

   public VanishLabel(int id, Long number, String text, int defaultsMask) {
      Long numberValue = number;
      // defaultsMask overrides the arguments: bit 2 forces number to null and bit 4 forces text to
      // null, so mask 6 clears both while mask 0 keeps both.
      if ((defaultsMask & 2) != 0) {
         numberValue = null;
      }

      String textValue = text;
      if ((defaultsMask & 4) != 0) {
         textValue = null;
      }

      this.id = id;
      this.number = numberValue;
      this.text = textValue;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VanishLabel)) {
         return false;
      } else {
         VanishLabel that = (VanishLabel)other;
         if (this.id != that.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.number, that.number)) {
            return false;
         } else if (!Intrinsics.areEqual(this.text, that.text)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int idHash = Integer.hashCode(this.id);
      Long number = this.number;
      // number and text each add 0 to the hash when null.
      int textHash = 0;
      int numberHash;
      if (number == null) {
         numberHash = 0;
      } else {
         numberHash = number.hashCode();
      }

      String text = this.text;
      if (text != null) {
         textHash = text.hashCode();
      }

      return (idHash * 31 + numberHash) * 31 + textHash;
   }

   @Override
   public String toString() {
      // toString prints number under the label n.
      return "VanishLabel(id=" + this.id + ", n=" + this.number + ", text=" + this.text + ")";
   }
}
