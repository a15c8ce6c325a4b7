/*
 * Immutable pair of a peer string and a groups list with value equality: equals compares peer and
 * then groups through Intrinsics.areEqual, and hashCode combines them as peerHash * 31 + groupsHash.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SafetyState {
   public final String peer;
   public final List groups;

   public SafetyState(String peer, List groups) {
      this.peer = peer;
      this.groups = groups;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SafetyState)) {
         return false;
      } else {
         SafetyState that = (SafetyState)other;
         if (!Intrinsics.areEqual(this.peer, that.peer)) {
            return false;
         } else if (!Intrinsics.areEqual(this.groups, that.groups)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // peer is hashed directly, so hashCode needs it non-null; groups may be null and then
      // contributes 0.
      int peerHash = this.peer.hashCode();
      List groups = this.groups;
      int groupsHash;
      if (groups == null) {
         groupsHash = 0;
      } else {
         groupsHash = groups.hashCode();
      }

      return peerHash * 31 + groupsHash;
   }

   @Override
   public String toString() {
      return "SafetyState(peer=" + this.peer + ", groups=" + this.groups + ")";
   }
}
