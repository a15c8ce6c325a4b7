/*
 * Holds an invite's QR text, link and expiry time in seconds. Equality and hashing cover all three
 * fields.
 */
package app.core;

public final class ShortInvite {
    public final java.lang.String qrText;
    public final java.lang.String link;
    public final long expiresAtSec;

    public ShortInvite(final java.lang.String qrText, final java.lang.String link, final long expiresAtSec) {
        this.qrText = qrText;
        this.link = link;
        this.expiresAtSec = expiresAtSec;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShortInvite)) {
            return false;
        }
        final var o = (ShortInvite) other;
        // The text fields are dereferenced here and in hashCode, so qrText and link must not be
        // null.
        if (!qrText.equals(o.qrText)) {
            return false;
        }
        if (!link.equals(o.link)) {
            return false;
        }
        return expiresAtSec == o.expiresAtSec;
    }

    @Override
    public int hashCode() {
        // The fields are combined in equals order with factor 31, so equal invites always hash
        // alike.
        int h = qrText.hashCode();
        h *= 31;
        h += link.hashCode();
        h *= 31;
        h += java.lang.Long.hashCode(expiresAtSec);
        return h;
    }

    @java.lang.Override
    public java.lang.String toString() {
        final var sb = new java.lang.StringBuilder();
        sb.append("ShortInvite(qrText=");
        sb.append(qrText);
        sb.append(", link=");
        sb.append(link);
        sb.append(", expiresAtSec=");
        sb.append(expiresAtSec);
        sb.append(")");
        return sb.toString();
    }
}
