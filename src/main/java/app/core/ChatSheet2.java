/*
 * Immutable value with a chat count and oldest and newest strings, compared, hashed and printed by
 * those three fields.
 */
package app.core;

public final class ChatSheet2 {
    public final String newest;
    public final String oldest;
    public final int chats;

    public ChatSheet2(final int chats, final String oldest, final String newest) {
        this.chats = chats;
        this.oldest = oldest;
        this.newest = newest;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof ChatSheet2) {
                final ChatSheet2 chatSheet2 = (ChatSheet2)o;
                return this.chats == chatSheet2.chats && this.oldest.equals(chatSheet2.oldest) && this.newest.equals(chatSheet2.newest);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines chats and oldest through Hashing.hashString with factor 31, then adds the hash
        // of newest.
        return this.newest.hashCode() + HashAndLayoutHelpers.hashString(Integer.hashCode(this.chats) * 31, 31, this.oldest);
    }

    @Override
    public String toString() {
        return "ChatSheet(chats=" + this.chats + ", oldest=" + this.oldest + ", newest=" + this.newest + ")";
    }
}
