/*
 * Immutable value pairing a session count with newest and oldest strings, compared and hashed on
 * all three fields.
 */
package app.core;

public final class ChatsRefresh {
    public final String newest;
    public final String oldest;
    public final int sessionCount;

    public ChatsRefresh(int sessionCount, String newest, String oldest) {
        this.sessionCount = sessionCount;
        this.newest = newest;
        this.oldest = oldest;
    }

    /**
     * A null newest or oldest on this object makes equals throw NullPointerException, unless obj
     * is the same instance.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ChatsRefresh) && this.sessionCount == ((ChatsRefresh) obj).sessionCount && this.newest.equals(((ChatsRefresh) obj).newest) && this.oldest.equals(((ChatsRefresh) obj).oldest);
        }
        return true;
    }

    /**
     * oldest.hashCode() throws on a null oldest, so both strings are expected to be non-null.
     */
    public final int hashCode() {
        return this.oldest.hashCode() + HashAndLayoutHelpers.hashString(Integer.hashCode(this.sessionCount) * 31, 31, this.newest);
    }

    public final String toString() {
        return "ChatsRefresh(sessions=" + this.sessionCount + ", newest=" + this.newest + ", oldest=" + this.oldest + ")";
    }
}
