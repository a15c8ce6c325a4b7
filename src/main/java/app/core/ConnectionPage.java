/*
 * Bundles a headline state, a tunnel flag, cards, a key strip, a tunnel key ring and three
 * optional details into one immutable value. It gives them field-by-field equals, a matching
 * hashCode and a readable toString.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionPage {
    public final ConnectionState3 headline;
    public final boolean tunnelUp;
    /**
     * Raw ArrayList compared with equals, so both the contents and the order of the cards affect
     * equality.
     */
    public final ArrayList cards;
    public final KeyStrip strip;
    public final KeyRing tunnelRing;
    /**
     * technical, messageKeys and keyLine may be null, and equals and hashCode handle null for
     * them. cards, strip and tunnelRing are dereferenced directly and must be non-null.
     */
    public final TechnicalInfo technical;
    public final MessageKeys messageKeys;
    public final TextMessage keyLine;

    public ConnectionPage(ConnectionState3 headline, boolean tunnelUp, ArrayList cards, KeyStrip strip, KeyRing tunnelRing, TechnicalInfo technical, MessageKeys messageKeys, TextMessage keyLine) {
        this.headline = headline;
        this.tunnelUp = tunnelUp;
        this.cards = cards;
        this.strip = strip;
        this.tunnelRing = tunnelRing;
        this.technical = technical;
        this.messageKeys = messageKeys;
        this.keyLine = keyLine;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof ConnectionPage) {
            ConnectionPage that = (ConnectionPage) obj;
            // headline is compared by reference and the other fields by equals. Nullable fields go
            // through areEqual, so two nulls count as equal.
            return headline == that.headline && tunnelUp == that.tunnelUp && cards.equals(that.cards) && strip.equals(that.strip) && tunnelRing.equals(that.tunnelRing) && Intrinsics.areEqual(technical, that.technical) && Intrinsics.areEqual(messageKeys, that.messageKeys) && Intrinsics.areEqual(keyLine, that.keyLine);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 at each step, with a
        // null field contributing 0.
        int hashCode = HashAndLayoutHelpers.hashBoolean(headline.hashCode() * 31, 31, tunnelUp) + this.cards.hashCode();
        int hashCode2 = ((((((hashCode * 31) + this.strip.hashCode()) * 31) + this.tunnelRing.hashCode()) * 31) + (this.technical == null ? 0 : this.technical.hashCode())) * 31;
        MessageKeys messageKeys = this.messageKeys;
        int hashCode3 = (hashCode2 + (messageKeys == null ? 0 : messageKeys.hashCode())) * 31;
        TextMessage textMessage = this.keyLine;
        return hashCode3 + (textMessage != null ? textMessage.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // String.valueOf prints a null headline as null here, though hashCode needs headline to be
        // non-null.
        String connectionState3 = String.valueOf(this.headline);
        boolean z = this.tunnelUp;
        ArrayList arrayList = this.cards;
        KeyStrip keyStrip = this.strip;
        StringBuilder sb = new StringBuilder("ConnectionPage(headline=");
        sb.append(connectionState3);
        sb.append(", tunnelUp=");
        sb.append(z);
        sb.append(", cards=");
        sb.append(arrayList);
        sb.append(", strip=");
        sb.append(keyStrip);
        sb.append(", tunnelRing=");
        sb.append(this.tunnelRing);
        sb.append(", technical=");
        sb.append(this.technical);
        sb.append(", messageKeys=");
        sb.append(this.messageKeys);
        sb.append(", keyLine=");
        sb.append(this.keyLine);
        sb.append(")");
        return sb.toString();
    }
}
