/*
 * Immutable holder for the values one list row displays: peer and title, a ring picture, the
 * preview text with its own-message, sent-tick and level markers, time, badge, chip, secure flag,
 * id and missed-call lines, unread count, pinned and claim marks, and an unplayed-voice flag.
 * Equality, hashing and toString cover all nineteen fields, so two holders built from the same
 * values compare equal. RowAccessibilityDelegate reads pinned to pick between the keep and unkeep
 * labels.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class RowLook {
   public final String peer;
   public final String title;
   public final RingPicture ring;
   public final String previewText;
   public final boolean previewIsOwn;
   public final boolean sentTick;
   public final int previewLevel;
   public final TextMessage stateLine;
   public final String time;
   public final String badge;
   public final Chip chip;
   public final boolean secure;
   public final String idLine;
   public final CallText missedLine;
   public final int unreadCount;
   public final boolean pinned;
   public final boolean claimMark;
   public final TextMessage previewWord;
   public final boolean unplayedVoice;

   /**
    * Stores every argument as given; nothing is checked, copied or defaulted, so nullable fields
    * stay null.
    */
   public RowLook(String peer, String title, RingPicture ring, String previewText, boolean previewIsOwn,
                  boolean sentTick, int previewLevel, TextMessage stateLine, String time, String badge, Chip chip,
                  boolean secure, String idLine, CallText missedLine, int unreadCount, boolean pinned, boolean claimMark,
                  TextMessage previewWord, boolean unplayedVoice)
   {
      super();
      this.peer = peer;
      this.title = title;
      this.ring = ring;
      this.previewText = previewText;
      this.previewIsOwn = previewIsOwn;
      this.sentTick = sentTick;
      this.previewLevel = previewLevel;
      this.stateLine = stateLine;
      this.time = time;
      this.badge = badge;
      this.chip = chip;
      this.secure = secure;
      this.idLine = idLine;
      this.missedLine = missedLine;
      this.unreadCount = unreadCount;
      this.pinned = pinned;
      this.claimMark = claimMark;
      this.previewWord = previewWord;
      this.unplayedVoice = unplayedVoice;
   }

   @Override
   public boolean equals(Object other)
   {
      if (this == other) return true;
      if (!(other instanceof RowLook)) return false;
      RowLook o = (RowLook)other;
      // Fields are compared in declaration order and the first mismatch ends the test: peer, title
      // and previewText use String.equals, primitives use ==, and the remaining references go
      // through Intrinsics.areEqual.
      if (!((peer.equals(o.peer) && title.equals(o.title) && Intrinsics.areEqual(ring, o.ring) && previewText.equals(o.previewText)) && previewIsOwn == o.previewIsOwn && sentTick == o.sentTick && previewLevel == o.previewLevel && Intrinsics.areEqual(stateLine, o.stateLine) && Intrinsics.areEqual(time, o.time) && Intrinsics.areEqual(badge, o.badge) && Intrinsics.areEqual(chip, o.chip) && secure == o.secure && Intrinsics.areEqual(idLine, o.idLine) && Intrinsics.areEqual(missedLine, o.missedLine) && unreadCount == o.unreadCount && pinned == o.pinned &&
            claimMark == o.claimMark && Intrinsics.areEqual(previewWord, o.previewWord) && unplayedVoice == o.unplayedVoice)) return false;
      else return true;
   }

   @Override
   public int hashCode()
   {
      // Folds each field in declaration order as result * 31 + hash; e.g. peer hash 1 and title
      // hash 2 give 1 * 31 + 2 = 33 before ring is folded in. Booleans use Boolean.hashCode, which
      // yields 1231 or 1237.
      int result = (peer.hashCode() * 31 + title.hashCode()) * 31 + ring.hashCode();
      result = (result * 31 + previewText.hashCode()) * 31 + Boolean.hashCode(previewIsOwn);
      result = (result * 31 + Boolean.hashCode(sentTick)) * 31 + previewLevel;
      result = result * 31;
      // stateLine, badge, chip, idLine, missedLine and previewWord add 0 when null, so a null
      // field still shifts the result by a factor of 31.
      int h = stateLine == null ? 0 : stateLine.hashCode();
      result = (result + h) * 31 + time.hashCode();
      h = badge == null ? 0 : badge.hashCode();
      result = result * 31 + h;
      h = chip == null ? 0 : chip.hashCode();
      result = result * 31 + h;
      result = result * 31 + Boolean.hashCode(secure);
      h = idLine == null ? 0 : idLine.hashCode();
      result = result * 31 + h;
      h = missedLine == null ? 0 : missedLine.hashCode();
      result = result * 31 + h;
      result = (((result * 31 + unreadCount) * 31 + Boolean.hashCode(pinned)) * 31 + Boolean.hashCode(claimMark)) * 31;
      h = previewWord == null ? 0 : previewWord.hashCode();
      return (result + h) * 31 + Boolean.hashCode(unplayedVoice);
   }

   @Override
   public String toString()
   {
      // Prints every field in declaration order as RowLook(name=value, ...), with nulls shown as
      // "null" by string concatenation.
      return "RowLook(peer=" + peer + ", title=" + title + ", ring=" + ring + ", previewText=" + previewText + ", previewIsOwn=" + previewIsOwn + ", sentTick=" + sentTick + ", previewLevel=" + previewLevel + ", stateLine=" + stateLine + ", time=" + time + ", badge=" + badge + ", chip=" + chip + ", secure=" + secure + ", idLine=" + idLine + ", missedLine=" + missedLine + ", unreadCount=" + unreadCount + ", pinned=" + pinned + ", claimMark=" + claimMark + ", previewWord=" + previewWord + ", unplayedVoice=" + unplayedVoice + ")";
   }
}
