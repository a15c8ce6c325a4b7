/*
 * Immutable menu model for removing an entry, identified by a number and a name and compared by
 * both.
 */
package app.core;

public final class RemoveAction extends ChatUtils {
   public final int no;
   public final String name;

   public RemoveAction(int no, String name) {
      this.no = no;
      this.name = name;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof RemoveAction) {
            RemoveAction other = (RemoveAction)o;
            if (this.no == other.no && this.name.equals(other.name)) {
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
      // Combines no and name with multiplier 31; name must be non-null for equals and hashCode to
      // work.
      return Integer.hashCode(this.no) * 31 + this.name.hashCode();
   }

   @Override
   public final String toString() {
      // The text starts with Remove rather than the class name.
      return "Remove(no=" + this.no + ", name=" + this.name + ")";
   }
}
