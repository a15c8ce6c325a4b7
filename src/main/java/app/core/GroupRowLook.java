/*
 * An immutable value describing how one group row is drawn. Its equality, hashing and debug string
 * all cover the same nine fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class GroupRowLook {
   public final String badge;
   public final boolean invited;
   public final String key;
   public final String preview;
   public final long sortKeySec;
   public final int state;
   public final String time;
   public final String title;
   public final int unread;

   public GroupRowLook(String key, String title, String preview, boolean invited, int unread, String badge, String time, long sortKeySec, int state) {
      this.key = key;
      this.title = title;
      this.preview = preview;
      this.invited = invited;
      this.unread = unread;
      this.badge = badge;
      this.time = time;
      this.sortKeySec = sortKeySec;
      this.state = state;
   }

   /**
    * key and title are dereferenced directly, so they are expected to be non-null. preview, badge
    * and time are compared with Intrinsics.areEqual instead.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof GroupRowLook)) {
            return false;
         }

         GroupRowLook look = (GroupRowLook)other;
         if(!this.key.equals(look.key) || !this.title.equals(look.title) || !Intrinsics.areEqual(this.preview, look.preview) || this.invited != look.invited || this.unread != look.unread || !Intrinsics.areEqual(this.badge, look.badge) || !Intrinsics.areEqual(this.time, look.time) || this.sortKeySec != look.sortKeySec || this.state != look.state) {
            return false;
         }
      }

      return true;
   }

   /**
    * Follows a multiply-by-31 chain in field order, where a null preview or badge contributes 0.
    * The HashAndLayoutHelpers calls fold in title, invited, unread, time and sortKeySec, and state
    * is added last without a further multiply.
    */
   public int hashCode() {
      int keyHash = this.key.hashCode();
      int result = HashAndLayoutHelpers.hashString(keyHash * 31, 31, this.title);
      String preview = this.preview;
      int fieldHash;
      if(preview == null) {
         fieldHash = 0;
      } else {
         fieldHash = preview.hashCode();
      }

      result = HashAndLayoutHelpers.hashBoolean((result + fieldHash) * 31, 31, this.invited);
      result = HashAndLayoutHelpers.hashInt(this.unread, result, 31);
      String badge = this.badge;
      if(badge != null) {
         fieldHash = badge.hashCode();
      } else {
         fieldHash = 0;
      }

      return Integer.hashCode(this.state) + HashAndLayoutHelpers.hashLong(this.sortKeySec, HashAndLayoutHelpers.hashString((result + fieldHash) * 31, 31, this.time), 31);
   }

   public String toString() {
      // The key is labelled h= in the output, not key=.
      StringBuilder builder = HashAndLayoutHelpers.concatFive("GroupRowLook(h=", this.key, ", title=", this.title, ", preview=");
      builder.append(this.preview);
      builder.append(", invited=");
      builder.append(this.invited);
      builder.append(", unread=");
      builder.append(this.unread);
      builder.append(", badge=");
      builder.append(this.badge);
      builder.append(", time=");
      builder.append(this.time);
      builder.append(", sortKeySec=");
      builder.append(this.sortKeySec);
      builder.append(", state=");
      builder.append(this.state);
      builder.append(")");
      return builder.toString();
   }
}
