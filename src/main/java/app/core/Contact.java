/*
 * Immutable contact row holding identity and display strings, verification and status flags, a
 * creation time in ms and a resource id. Value-based equals, hashCode and toString cover all
 * sixteen fields. equals checks the fields in constructor order and stops at the first mismatch,
 * and hashCode folds in the same fields, so two rows built from the same values act alike in
 * hashed collections. The nullable strings (name, idLine, avatarSeed, chatName, shownIdLine) are
 * compared through Intrinsics.areEqual and hash as 0 when null. peer, title and shownTitle are called directly.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Contact {
    public final long addedMs;
    public final String avatarSeed;
    public final String chatName;
    public final int claimRes;
    public final boolean hasConversation;
    public final boolean hasSession;
    public final boolean inDoubt;
    public final String name;
    public final String peer;
    public final String shownIdLine;
    public final String shownTitle;
    public final String idLine;
    public final String title;
    public final boolean muteCalls;
    public final boolean storedVerified;
    public final boolean verified;

    /**
     * Arguments are stored as given, with no checks. peer, title and shownTitle must be non-null,
     * or equals and hashCode throw NullPointerException.
     */
    public Contact(String peer2, String name2, String title2, String idLine2, boolean verified2, boolean hasConversation2, boolean hasSession2, String avatarSeed2, long addedMs2, boolean muteCalls2, boolean inDoubt2, boolean storedVerified2, int claimRes2, String chatName2, String shownTitle2, String shownIdLine2) {
        this.peer = peer2;
        this.name = name2;
        this.title = title2;
        this.idLine = idLine2;
        this.verified = verified2;
        this.hasConversation = hasConversation2;
        this.hasSession = hasSession2;
        this.avatarSeed = avatarSeed2;
        this.addedMs = addedMs2;
        this.muteCalls = muteCalls2;
        this.inDoubt = inDoubt2;
        this.storedVerified = storedVerified2;
        this.claimRes = claimRes2;
        this.chatName = chatName2;
        this.shownTitle = shownTitle2;
        this.shownIdLine = shownIdLine2;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        Contact row = (Contact) o;
        // Only the receiver's peer, title and shownTitle are called directly. The other row's
        // values can be null, and String.equals returns false for a null argument.
        if (!this.peer.equals(row.peer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, row.name)) {
            return false;
        }
        if (!this.title.equals(row.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idLine, row.idLine)) {
            return false;
        }
        if (this.verified != row.verified) {
            return false;
        }
        if (this.hasConversation != row.hasConversation) {
            return false;
        }
        if (this.hasSession != row.hasSession) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarSeed, row.avatarSeed)) {
            return false;
        }
        // addedMs is compared as a raw long, so rows whose times differ by even one millisecond
        // are unequal.
        if (this.addedMs != row.addedMs) {
            return false;
        }
        if (this.muteCalls != row.muteCalls) {
            return false;
        }
        if (this.inDoubt != row.inDoubt) {
            return false;
        }
        if (this.storedVerified != row.storedVerified) {
            return false;
        }
        if (this.claimRes != row.claimRes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.chatName, row.chatName)) {
            return false;
        }
        if (!this.shownTitle.equals(row.shownTitle)) {
            return false;
        }
        return Intrinsics.areEqual(this.shownIdLine, row.shownIdLine);
    }

    public final int hashCode() {
        String name2 = this.name;
        // Hashing starts from peer and multiplies the running value by 31 before each further
        // field, with null strings adding 0. Each helper call takes the running value, the
        // multiplier and the next field. Example: a peer hash h and a null name give (h*31 + 0)*31
        // as the value passed in with title.
        int result = this.peer.hashCode() * 31;
        int hashCode = name2 == null ? 0 : name2.hashCode();
        int result2 = HashAndLayoutHelpers.hashString((result + hashCode) * 31, 31, this.title);
        String idLine2 = this.idLine;
        int result3 = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean((result2 + (idLine2 == null ? 0 : idLine2.hashCode())) * 31, 31, this.verified), 31, this.hasConversation), 31, this.hasSession);
        String seed = this.avatarSeed;
        int result4 = (result3 + (seed == null ? 0 : seed.hashCode())) * 31;
        // The time, three flags and claimRes continue the same chain in constructor order, which
        // keeps the hash aligned with the fields equals compares.
        int result5 = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashLong(this.addedMs, result4, 31), 31, this.muteCalls), 31, this.inDoubt), 31, this.storedVerified);
        int result6 = HashAndLayoutHelpers.hashInt(this.claimRes, result5, 31);
        String chat = this.chatName;
        int result7 = HashAndLayoutHelpers.hashString((result6 + (chat == null ? 0 : chat.hashCode())) * 31, 31, this.shownTitle);
        // shownIdLine is added last without a further multiply, which closes the chain.
        return result7 + (this.shownIdLine == null ? 0 : this.shownIdLine.hashCode());
    }

    public final String toString() {
        String name2 = this.name;
        String idLine2 = this.idLine;
        boolean verified2 = this.verified;
        boolean hasConversation2 = this.hasConversation;
        boolean hasSession2 = this.hasSession;
        String seed = this.avatarSeed;
        long addedMs2 = this.addedMs;
        boolean mute = this.muteCalls;
        boolean inDoubt2 = this.inDoubt;
        boolean stored = this.storedVerified;
        int claim = this.claimRes;
        // The text output is labelled ContactRow and lists the fields in constructor order. This
        // first helper call writes the label, peer, name and the title label.
        StringBuilder sb = HashAndLayoutHelpers.concatFive("ContactRow(peer=", this.peer, ", name=", name2, ", title=");
        sb.append(this.title);
        sb.append(", idLine=");
        sb.append(idLine2);
        sb.append(", verified=");
        // This helper writes verified, the hasConversation label and value, and the hasSession
        // label. The hasSession value follows on the next line.
        HashAndLayoutHelpers.appendBooleans(sb, verified2, ", hasConversation=", hasConversation2, ", hasSession=");
        sb.append(hasSession2);
        sb.append(", avatarSeed=");
        sb.append(seed);
        sb.append(", addedMs=");
        sb.append(addedMs2);
        sb.append(", muteCalls=");
        sb.append(mute);
        sb.append(", inDoubt=");
        sb.append(inDoubt2);
        sb.append(", storedVerified=");
        sb.append(stored);
        sb.append(", claimRes=");
        sb.append(claim);
        sb.append(", chatName=");
        sb.append(this.chatName);
        sb.append(", shownTitle=");
        sb.append(this.shownTitle);
        sb.append(", shownIdLine=");
        sb.append(this.shownIdLine);
        sb.append(")");
        return sb.toString();
    }
}
