/*
 * Immutable snapshot of the contacts screen: an optional sheet, the opened entry, a notice, the
 * name a deletion applied to, and a working flag. Any of the four reference fields may be null,
 * and equals and hashCode allow for that. Updates go through copy, which builds a new snapshot
 * from a source and a bit mask instead of changing fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ContactsState {
   public final ChatUiHelpers sheet;
   public final String open;
   public final TextMessage notice;
   public final String deletedFor;
   public final boolean working;

   public ContactsState(ChatUiHelpers sheet, String open, TextMessage notice, String deletedFor, boolean working) {
      this.sheet = sheet;
      this.open = open;
      this.notice = notice;
      this.deletedFor = deletedFor;
      this.working = working;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof ContactsState) {
            ContactsState other = (ContactsState)o;
            // Each nullable field goes through Equality.same, so two nulls count as equal; working
            // is a primitive and is compared directly.
            if (Intrinsics.areEqual(this.sheet, other.sheet)
               && Intrinsics.areEqual(this.open, other.open)
               && Intrinsics.areEqual(this.notice, other.notice)
               && Intrinsics.areEqual(this.deletedFor, other.deletedFor)
               && this.working == other.working) {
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
      int sheetHash;
      if (this.sheet == null) {
         sheetHash = 0;
      } else {
         sheetHash = this.sheet.hashCode();
      }

      // A null field adds 0 to the hash, and each step multiplies the running value by 31 before
      // the next field is added, in the same order equals uses.
      int result = sheetHash * 31;
      int openHash;
      if (this.open == null) {
         openHash = 0;
      } else {
         openHash = this.open.hashCode();
      }

      result = (result + openHash) * 31;
      int noticeHash;
      if (this.notice == null) {
         noticeHash = 0;
      } else {
         noticeHash = this.notice.hashCode();
      }

      result = (result + noticeHash) * 31;
      int deletedForHash = 0;
      if (this.deletedFor != null) {
         deletedForHash = this.deletedFor.hashCode();
      }

      return Boolean.hashCode(this.working) + (result + deletedForHash) * 31;
   }

   @Override
   public final String toString() {
      // The helper appends the working flag and the closing parenthesis after the other fields.
      return HashAndLayoutHelpers.appendBoolAndString(new StringBuilder(
              "ContactsState(sheet=").append(this.sheet).append(", open=").append(this.open).append(", notice=").append(this.notice).append(", deletedFor=").append(this.deletedFor).append(", working="),
            this.working,
         ")"
      );
   }

   // Copies the state; each set bit in mask keeps the source's value, deletedFor is cleared unless bit 8 is set.
   public static ContactsState copy(ContactsState source, ChatUiHelpers sheet, String open, TextMessage notice, boolean working, int mask) {
      // Example: mask 9 (bits 1 and 8) keeps source.sheet and source.deletedFor and takes open,
      // notice and working from the arguments. Mask 0 takes all four arguments and leaves
      // deletedFor null.
      ChatUiHelpers newSheet = (mask & 1) != 0 ? source.sheet : sheet;
      String newOpen = (mask & 2) != 0 ? source.open : open;
      TextMessage newNotice = (mask & 4) != 0 ? source.notice : notice;
      String newDeletedFor = (mask & 8) != 0 ? source.deletedFor : null;
      boolean newWorking = (mask & 16) != 0 ? source.working : working;
      return new ContactsState(newSheet, newOpen, newNotice, newDeletedFor, newWorking);
   }
}
