/*
 * Value object for one incoming contact request, made of an id, identity strings, the channel it
 * came through, intro text, age and expiry in seconds, and a flag. equals and hashCode cover all
 * eight fields, so two requests built from the same data are equal.
 */
package app.core;

public final class ContactRequest {
    public final long ageSecs;
    public final long expiresInSecs;
    public final String fingerprint8;
    public final String ghostId;
    public final long id;
    public final String intro;
    public final boolean mayEndSooner;
    public final int via;

    public ContactRequest(long id, String ghostId, String fingerprint8, int via, String intro, long ageSecs, long expiresInSecs, boolean mayEndSooner) {
        this.id = id;
        this.ghostId = ghostId;
        this.fingerprint8 = fingerprint8;
        this.via = via;
        this.intro = intro;
        this.ageSecs = ageSecs;
        this.expiresInSecs = expiresInSecs;
        this.mayEndSooner = mayEndSooner;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactRequest)) {
            return false;
        }
        ContactRequest contactRequest = (ContactRequest) obj;
        // The three strings are compared with equals, so ghostId, fingerprint8 and intro must be
        // non-null or equals throws.
        return this.id == contactRequest.id && this.ghostId.equals(contactRequest.ghostId) && this.fingerprint8.equals(contactRequest.fingerprint8) && this.via == contactRequest.via && this.intro.equals(contactRequest.intro) && this.ageSecs == contactRequest.ageSecs && this.expiresInSecs == contactRequest.expiresInSecs && this.mayEndSooner == contactRequest.mayEndSooner;
    }

    @Override
    public final int hashCode() {
        // Reads from the inside out: it starts with Long.hashCode(id) times 31, then folds in
        // ghostId, fingerprint8, via, intro, ageSecs and expiresInSecs with multiplier 31 through
        // Hashing, and adds the boolean's hash last. Any field added to equals must be folded in
        // here too.
        return Boolean.hashCode(this.mayEndSooner) + HashAndLayoutHelpers.hashLong(this.expiresInSecs, HashAndLayoutHelpers.hashLong(this.ageSecs, HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashInt(this.via, HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashString(Long.hashCode(this.id) * 31, 31, this.ghostId), 31, this.fingerprint8), 31), 31, this.intro), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ContactRequest(id=");
        sb.append(this.id);
        sb.append(", ghostId=");
        sb.append(this.ghostId);
        sb.append(", fingerprint8=");
        sb.append(this.fingerprint8);
        sb.append(", via=");
        sb.append(this.via);
        sb.append(", intro=");
        sb.append(this.intro);
        sb.append(", ageSecs=");
        sb.append(this.ageSecs);
        // The last two fields go through Hashing helpers, which close the text with ")".
        HashAndLayoutHelpers.appendLong(sb, ", expiresInSecs=", this.expiresInSecs, ", mayEndSooner=");
        return HashAndLayoutHelpers.appendBoolAndString(sb, this.mayEndSooner, ")");
    }
}
