/*
 * Immutable snapshot of a connection state, a known flag and six collections. Its equals and
 * hashCode cover all eight fields, so two snapshots with the same contents compare equal. No
 * reference field may be null, because equals and hashCode call methods on each one.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HaloData {
   public final ConnectionState line;
   public final boolean known;
   public final ArrayList messageLevels;
   public final ArrayList calls;
   public final ArrayList sessions;
   /**
    * Declared as Object, although the constructor accepts only a Map; equals and hashCode still
    * dispatch to the map's own methods.
    */
   public final Object counted;
   public final Object filled;
   public final List parts;

   public HaloData(ConnectionState line, boolean known, ArrayList messageLevels, ArrayList calls, ArrayList sessions, Map counted, Map filled, List parts) {
      this.line = line;
      this.known = known;
      this.messageLevels = messageLevels;
      this.calls = calls;
      this.sessions = sessions;
      this.counted = counted;
      this.filled = filled;
      this.parts = parts;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof HaloData) {
            HaloData other = (HaloData)o;
            // line is compared by reference. The lists compare element by element in order, so the
            // same items in a different order count as different.
            if (this.line == other.line
               && this.known == other.known
               && this.messageLevels.equals(other.messageLevels)
               && this.calls.equals(other.calls)
               && this.sessions.equals(other.sessions)
               && this.counted.equals(other.counted)
               && this.filled.equals(other.filled)
               && this.parts.equals(other.parts)) {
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
      // Folds line and known first, then each collection in field order, multiplying by 31 between
      // steps; parts is added last without a final multiply.
      int result = HashAndLayoutHelpers.hashBoolean(this.line.hashCode() * 31, 31, this.known);
      result = (this.messageLevels.hashCode() + result) * 31;
      result = (this.calls.hashCode() + result) * 31;
      result = (this.sessions.hashCode() + result) * 31;
      result = (this.counted.hashCode() + result) * 31;
      result = (this.filled.hashCode() + result) * 31;
      return this.parts.hashCode() + result;
   }

   @Override
   public final String toString() {
      return "HaloData(line="
         + this.line
         + ", known="
         + this.known
         + ", messageLevels="
         + this.messageLevels
         + ", calls="
         + this.calls
         + ", sessions="
         + this.sessions
         + ", counted="
         + this.counted
         + ", filled="
         + this.filled
         + ", parts="
         + this.parts
         + ")";
   }
}
