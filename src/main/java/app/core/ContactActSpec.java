/*
 * Immutable description of one contact action: a MediaKind id, an int label, a Glyph and a text
 * tag, with value equality over all four.
 */
package app.core;

public final class ContactActSpec {
   public final MediaKind id;
   public final int label;
   public final IconKind glyph;
   public final String tag;

   public ContactActSpec(MediaKind id, int label, IconKind glyph, String tag) {
      this.id = id;
      this.label = label;
      this.glyph = glyph;
      this.tag = tag;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof ContactActSpec) {
            ContactActSpec other = (ContactActSpec)o;
            // id and glyph are compared by reference and tag by content; tag must be non-null, or
            // equals and hashCode throw NullPointerException.
            if (this.id == other.id && this.label == other.label && this.glyph == other.glyph && this.tag.equals(other.tag)) {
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
      // Combines id, label, glyph and tag in that order with multiplier 31.
      return this.tag.hashCode() + (this.glyph.hashCode() + HashAndLayoutHelpers.hashInt(this.label, this.id.hashCode() * 31, 31)) * 31;
   }

   @Override
   public final String toString() {
      return "ContactActSpec(id=" + this.id + ", label=" + this.label + ", glyph=" + this.glyph + ", tag=" + this.tag + ")";
   }
}
