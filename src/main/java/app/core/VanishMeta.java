/*
 * Per-message disappearing metadata keyed by message id, with value equality over all four fields.
 * MessageCache.storeEntry reads it: a kind 1 record with expiresAtMs at or below 0 stops caching,
 * and kinds 2 to 4 cause the message text to be rewritten before storage. Only records whose id
 * matches a message being stored are used.
 */
package app.core;

public final class VanishMeta {
    public final String id;
    public final int kind;
    public final long expiresAtMs;
    public final long timerSecs;

    public VanishMeta(String id, int kind, long expiresAtMs, long timerSecs) {
        this.id = id;
        this.kind = kind;
        this.expiresAtMs = expiresAtMs;
        this.timerSecs = timerSecs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // id is compared with equals and the other three fields with ==.
            return (obj instanceof VanishMeta) && this.id.equals(((VanishMeta) obj).id) && this.kind == ((VanishMeta) obj).kind && this.expiresAtMs == ((VanishMeta) obj).expiresAtMs && this.timerSecs == ((VanishMeta) obj).timerSecs;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Starts from id's hash times 31, folds in kind and expiresAtMs with factor 31, then adds
        // timerSecs's hash.
        return Long.hashCode(this.timerSecs) + HashAndLayoutHelpers.hashLong(this.expiresAtMs, HashAndLayoutHelpers.hashInt(this.kind, this.id.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        String id = this.id;
        int kind = this.kind;
        long expiresAtMs = this.expiresAtMs;
        long timerSecs = this.timerSecs;
        StringBuilder stringBuilder = new StringBuilder("VanishMeta(id=");
        stringBuilder.append(id);
        stringBuilder.append(", kind=");
        stringBuilder.append(kind);
        stringBuilder.append(", expiresAtMs=");
        stringBuilder.append(expiresAtMs);
        stringBuilder.append(", timerSecs=");
        stringBuilder.append(timerSecs);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
