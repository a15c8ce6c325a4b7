/*
 * Immutable record of a claim: kind, request id, peer, new and old number, age and expiry in
 * seconds, with value equality, hashing and a field-by-field toString. isValid accepts only kind 0
 * with a positive requestId, where both number strings yield a non-null result from
 * ViewUtils.parseNumericCode. isRevoked is true exactly for kind 1, so no claim is both revoked
 * and valid.
 */
package app.core;

public final class Claim {
    public final int kind;
    public final long requestId;
    public final String peer;
    public final String newNumber;
    public final String oldNumber;
    public final long ageSecs;
    public final long expiresInSecs;

    public Claim(int kind, long requestId, String peer, String newNumber, String oldNumber, long ageSecs, long expiresInSecs) {
        this.kind = kind;
        this.requestId = requestId;
        this.peer = peer;
        this.newNumber = newNumber;
        this.oldNumber = oldNumber;
        this.ageSecs = ageSecs;
        this.expiresInSecs = expiresInSecs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Compares all seven fields; the three strings use equals and the numbers use ==.
            return (obj instanceof Claim) && this.kind == ((Claim) obj).kind && this.requestId == ((Claim) obj).requestId && this.peer.equals(((Claim) obj).peer) && this.newNumber.equals(((Claim) obj).newNumber) && this.oldNumber.equals(((Claim) obj).oldNumber) && this.ageSecs == ((Claim) obj).ageSecs && this.expiresInSecs == ((Claim) obj).expiresInSecs;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Chains the fields in declaration order through the Hashing helpers with factor 31,
        // starting from kind times 31 and adding expiresInSecs's hash last, so equal claims hash
        // equally.
        return Long.hashCode(this.expiresInSecs) + HashAndLayoutHelpers.hashLong(this.ageSecs, HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashString(HashAndLayoutHelpers.hashLong(this.requestId, Integer.hashCode(this.kind) * 31, 31), 31, this.peer), 31, this.newNumber), 31, this.oldNumber), 31);
    }

    public final boolean isRevoked() {
        return this.kind == 1;
    }

    public final boolean isValid() {
        // For example, kind 0 with requestId 0 is invalid even if both numbers parse.
        return this.kind == 0 && this.requestId > 0 && ViewUtils.parseNumericCode(this.newNumber) != null && ViewUtils.parseNumericCode(this.oldNumber) != null;
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        long requestId = this.requestId;
        String peer = this.peer;
        String newNumber = this.newNumber;
        String oldNumber = this.oldNumber;
        long ageSecs = this.ageSecs;
        long expiresInSecs = this.expiresInSecs;
        StringBuilder stringBuilder = new StringBuilder("Claim(kind=");
        stringBuilder.append(kind);
        stringBuilder.append(", requestId=");
        stringBuilder.append(requestId);
        stringBuilder.append(", peer=");
        stringBuilder.append(peer);
        stringBuilder.append(", newNumber=");
        stringBuilder.append(newNumber);
        stringBuilder.append(", oldNumber=");
        stringBuilder.append(oldNumber);
        stringBuilder.append(", ageSecs=");
        stringBuilder.append(ageSecs);
        stringBuilder.append(", expiresInSecs=");
        stringBuilder.append(expiresInSecs);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
