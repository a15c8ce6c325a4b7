/*
 * Immutable display values for one chat row: peer, title, preview text and word, a state line,
 * time, unread and missed-call counts, a chip, an avatar seed, an id line and several flags. It
 * has no behaviour beyond value equality, hashing and toString, so two rows can be compared field
 * by field. time is checked for null on construction. stateLine, chip, avatarSeed, idLine and
 * previewWord may be null and are compared and hashed with null handling. peer, title and
 * previewText are dereferenced in equals and hashCode, so they must be non-null as well.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ChatRowView {
    public final String avatarSeed;
    public final Chip chip;
    public final boolean hasConversation;
    public final String idLine;
    public final int lastLevel;
    public final int missedCalls;
    public final String peer;
    public final String previewText;
    public final TextMessage previewWord;
    public final boolean previewYou;
    public final boolean ownTextWaits;
    public final boolean secure;
    public final TextMessage stateLine;
    public final String time;
    public final String title;
    public final int unread;
    public final boolean unplayedVoice;

    public ChatRowView(String peer, String title, boolean previewYou, String previewText, TextMessage stateLine, String time, int unread, Chip chip, boolean secure, String avatarSeed, String idLine, boolean hasConversation, int missedCalls, int lastLevel, TextMessage previewWord, boolean unplayedVoice, boolean ownTextWaits) {
        // Only time is checked here; a null peer, title or previewText is accepted now but fails
        // later in equals or hashCode.
        time.getClass();
        this.peer = peer;
        this.title = title;
        this.previewYou = previewYou;
        this.previewText = previewText;
        this.stateLine = stateLine;
        this.time = time;
        this.unread = unread;
        this.chip = chip;
        this.secure = secure;
        this.avatarSeed = avatarSeed;
        this.idLine = idLine;
        this.hasConversation = hasConversation;
        this.missedCalls = missedCalls;
        this.lastLevel = lastLevel;
        this.previewWord = previewWord;
        this.unplayedVoice = unplayedVoice;
        this.ownTextWaits = ownTextWaits;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatRowView)) {
            return false;
        }
        ChatRowView chatRowView = (ChatRowView) obj;
        // All seventeen fields take part. The nullable ones go through Equality.areEqual, while
        // peer, title and previewText use equals directly.
        return this.peer.equals(chatRowView.peer) && this.title.equals(chatRowView.title) && this.previewYou == chatRowView.previewYou && this.previewText.equals(chatRowView.previewText) && Intrinsics.areEqual(this.stateLine, chatRowView.stateLine) && Intrinsics.areEqual(this.time, chatRowView.time) && this.unread == chatRowView.unread && Intrinsics.areEqual(this.chip, chatRowView.chip) && this.secure == chatRowView.secure && Intrinsics.areEqual(this.avatarSeed, chatRowView.avatarSeed) && Intrinsics.areEqual(this.idLine, chatRowView.idLine) && this.hasConversation == chatRowView.hasConversation && this.missedCalls == chatRowView.missedCalls && this.lastLevel == chatRowView.lastLevel && Intrinsics.areEqual(this.previewWord, chatRowView.previewWord) && this.unplayedVoice == chatRowView.unplayedVoice && this.ownTextWaits == chatRowView.ownTextWaits;
    }

    public final int hashCode() {
        // The hash is seeded with peer.hashCode() * 31, then title, previewYou and previewText are
        // fed through the helpers with multiplier 31.
        int hashString = HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashString(this.peer.hashCode() * 31, 31, this.title), 31, this.previewYou), 31, this.previewText);
        TextMessage stateLine = this.stateLine;
        // A null stateLine adds 0, and the running sum is multiplied by 31 before time and unread
        // are folded in.
        int hashInt = HashAndLayoutHelpers.hashInt(this.unread, HashAndLayoutHelpers.hashString((hashString + (stateLine == null ? 0 : stateLine.hashCode())) * 31, 31, this.time), 31);
        Chip chip = this.chip;
        int hashBoolean = HashAndLayoutHelpers.hashBoolean((hashInt + (chip == null ? 0 : chip.hashCode())) * 31, 31, this.secure);
        String avatarSeed = this.avatarSeed;
        // avatarSeed and idLine are added inline with a null check, each adding 0 when absent.
        int hashCode = (hashBoolean + (avatarSeed == null ? 0 : avatarSeed.hashCode())) * 31;
        String idLine = this.idLine;
        // hasConversation, missedCalls and lastLevel are folded in that order, matching the order
        // in equals.
        int hashLevel = HashAndLayoutHelpers.hashInt(this.lastLevel, HashAndLayoutHelpers.hashInt(this.missedCalls, HashAndLayoutHelpers.hashBoolean((hashCode + (idLine == null ? 0 : idLine.hashCode())) * 31, 31, this.hasConversation), 31), 31);
        TextMessage previewWord = this.previewWord;
        // ownTextWaits comes last and is added with no further multiply.
        return Boolean.hashCode(this.ownTextWaits) + HashAndLayoutHelpers.hashBoolean((hashLevel + (previewWord != null ? previewWord.hashCode() : 0)) * 31, 31, this.unplayedVoice);
    }

    public final String toString() {
        // The builder starts with the peer and title pairs; the other fields follow in constructor
        // order and end with ')'.
        StringBuilder concatFive = HashAndLayoutHelpers.concatFive("ChatRowView(peer=", this.peer, ", title=", this.title, ", previewYou=");
        concatFive.append(this.previewYou);
        concatFive.append(", previewText=");
        concatFive.append(this.previewText);
        concatFive.append(", stateLine=");
        concatFive.append(this.stateLine);
        concatFive.append(", time=");
        concatFive.append(this.time);
        concatFive.append(", unread=");
        concatFive.append(this.unread);
        concatFive.append(", chip=");
        concatFive.append(this.chip);
        concatFive.append(", secure=");
        concatFive.append(this.secure);
        concatFive.append(", avatarSeed=");
        concatFive.append(this.avatarSeed);
        concatFive.append(", idLine=");
        concatFive.append(this.idLine);
        concatFive.append(", hasConversation=");
        concatFive.append(this.hasConversation);
        concatFive.append(", missedCalls=");
        concatFive.append(this.missedCalls);
        concatFive.append(", lastLevel=");
        concatFive.append(this.lastLevel);
        concatFive.append(", previewWord=");
        concatFive.append(this.previewWord);
        concatFive.append(", unplayedVoice=");
        concatFive.append(this.unplayedVoice);
        concatFive.append(", ownTextWaits=");
        return HashAndLayoutHelpers.appendBoolAndString(concatFive, this.ownTextWaits, ")");
    }
}
