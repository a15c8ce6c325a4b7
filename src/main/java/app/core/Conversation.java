/*
 * Conversation is an immutable value holding one peer's conversation summary: start and
 * last-activity timestamps, the last message's direction, text, level and view-once value, the
 * unread, held, waiting and expired counts, the session, hybrid and valve flags, and a backlog
 * line. Equality, hashing and toString cover all fifteen fields in declaration order. Two
 * summaries are therefore equal only when every field matches.
 */
package app.core;

public final class Conversation {
    public final String peer;
    public final long startedMs;
    public final long lastTsMs;
    public final int lastDir;
    public final String lastText;
    public final int unread;
    public final boolean hasSession;
    public final boolean hybrid;
    public final int held;
    public final int waiting;
    public final int expired;
    public final boolean valveReached;
    public final String backlogLine;
    public final int lastLevel;
    public final int lastViewOnce;

    public Conversation(String peer, long startedMs, long lastTsMs, int lastDir, String lastText, int unread,
            boolean hasSession, boolean hybrid, int held, int waiting, int expired, boolean valveReached,
            String backlogLine, int lastLevel, int lastViewOnce) {
        this.peer = peer;
        this.startedMs = startedMs;
        this.lastTsMs = lastTsMs;
        this.lastDir = lastDir;
        this.lastText = lastText;
        this.unread = unread;
        this.hasSession = hasSession;
        this.hybrid = hybrid;
        this.held = held;
        this.waiting = waiting;
        this.expired = expired;
        this.valveReached = valveReached;
        this.backlogLine = backlogLine;
        this.lastLevel = lastLevel;
        this.lastViewOnce = lastViewOnce;
    }

    /**
     * Fields are compared in declaration order and the first mismatch ends the check. peer,
     * lastText and backlogLine have equals called on this instance, so they must be non-null here.
     * A null in the other instance just yields false.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Conversation) {
                Conversation other = (Conversation) o;
                if (peer.equals(other.peer) && startedMs == other.startedMs && lastTsMs == other.lastTsMs
                        && lastDir == other.lastDir && lastText.equals(other.lastText) && unread == other.unread
                        && hasSession == other.hasSession && hybrid == other.hybrid && held == other.held
                        && waiting == other.waiting && expired == other.expired
                        && valveReached == other.valveReached && backlogLine.equals(other.backlogLine)
                        && lastLevel == other.lastLevel && lastViewOnce == other.lastViewOnce) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds every field into an accumulator through the HashAndLayoutHelpers calls with multiplier
     * 31, in the same order equals uses, so equal instances hash alike. peer, lastText and
     * backlogLine must be non-null, or this throws NullPointerException.
     */
    @Override
    public final int hashCode() {
        int h = peer.hashCode() * 31;
        int h1 = HashAndLayoutHelpers.hashLong(this.startedMs, h, 31);
        int h2 = HashAndLayoutHelpers.hashLong(this.lastTsMs, h1, 31);
        int h3 = HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashInt(this.lastDir, h2, 31), 31, this.lastText);
        int h4 = HashAndLayoutHelpers.hashBoolean(
                HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashInt(unread, h3, 31), 31, hasSession), 31,
                hybrid);
        int h5 = HashAndLayoutHelpers.hashInt(this.held, h4, 31);
        int h6 = HashAndLayoutHelpers.hashInt(waiting, h5, 31);
        int h7 = HashAndLayoutHelpers.hashString(
                HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashInt(expired, h6, 31), 31, valveReached), 31,
                backlogLine);
        int h8 = HashAndLayoutHelpers.hashInt(lastLevel, h7, 31);
        // lastViewOnce is the final term and is added without a further multiply by 31.
        return Integer.hashCode(lastViewOnce) + h8;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Conversation(peer=");
        builder.append(peer);
        builder.append(", startedMs=");
        builder.append(startedMs);
        // The helper receives the lastTsMs label and value plus the following label, so the chain
        // below continues directly with lastDir's bare value.
        HashAndLayoutHelpers.appendLong(builder, ", lastTsMs=", lastTsMs, ", lastDir=");
        return builder.append(lastDir).append(", lastText=").append(lastText).append(", unread=").append(unread)
                .append(", hasSession=").append(hasSession).append(", hybrid=").append(hybrid).append(", held=")
                .append(held).append(", waiting=").append(waiting).append(", expired=").append(expired)
                .append(", valveReached=").append(valveReached).append(", backlogLine=").append(backlogLine)
                .append(", lastLevel=").append(lastLevel).append(", lastViewOnce=").append(lastViewOnce).append(")")
                .toString();
    }
}
