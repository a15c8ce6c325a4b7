/*
 * An immutable snapshot of one LinkState, a ConnectState, nine flags and a seconds count. equals
 * and hashCode cover every field.
 */
package app.core;

public final class ConnectionFacts extends ChatHelpers2 {
    public final ConnectState list;
    public final LinkState connection;
    public final boolean afterLoss;
    public final boolean waitActive;
    public final boolean fingerprintOffered;
    public final boolean fingerprintOn;
    public final int waitSecsLeft;
    public final boolean wrongShown;
    public final boolean lineBack;
    public final boolean everUp;
    public final boolean network;

    /**
     * The parameter order differs from the field order. LinkState comes first, then the flags and
     * count in the order of the fields from afterLoss to network, and ConnectState comes last.
     */
    public ConnectionFacts(LinkState linkState, boolean z, boolean z2, boolean z3, boolean z4, int i, boolean z5, boolean z6, boolean z7, boolean z8, ConnectState connectState) {
        this.connection = linkState;
        this.afterLoss = z;
        this.waitActive = z2;
        this.fingerprintOffered = z3;
        this.fingerprintOn = z4;
        this.waitSecsLeft = i;
        this.wrongShown = z5;
        this.lineBack = z6;
        this.everUp = z7;
        this.network = z8;
        this.list = connectState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConnectionFacts) {
                ConnectionFacts connectionFacts = (ConnectionFacts) obj;
                // Every field is compared with ==, including connection and list, so those two
                // match only when they are the same instance.
                if (this.connection == connectionFacts.connection && this.afterLoss == connectionFacts.afterLoss && this.waitActive == connectionFacts.waitActive && this.fingerprintOffered == connectionFacts.fingerprintOffered && this.fingerprintOn == connectionFacts.fingerprintOn && this.waitSecsLeft == connectionFacts.waitSecsLeft && this.wrongShown == connectionFacts.wrongShown && this.lineBack == connectionFacts.lineBack && this.everUp == connectionFacts.everUp && this.network == connectionFacts.network && this.list == connectionFacts.list) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from connection.hashCode() * 31, so a null connection throws. Each later
        // field is folded in through HashAndLayoutHelpers with multiplier 31, and the hash of list
        // (0 when null) is added last.
        return (this.list == null ? 0 : this.list.hashCode()) + HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashInt(this.waitSecsLeft, HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(this.connection.hashCode() * 31, 31, this.afterLoss), 31, this.waitActive), 31, this.fingerprintOffered), 31, this.fingerprintOn), 31), 31, this.wrongShown), 31, this.lineBack), 31, this.everUp), 31, this.network);
    }

    @Override
    public final String toString() {
        // The output starts with "Facts(", not the class name, and lists the fields in the same
        // order as equals.
        StringBuilder builder = new StringBuilder("Facts(connection=");
        builder.append(this.connection);
        builder.append(", afterLoss=");
        builder.append(this.afterLoss);
        builder.append(", waitActive=");
        builder.append(this.waitActive);
        builder.append(", fingerprintOffered=");
        builder.append(this.fingerprintOffered);
        builder.append(", fingerprintOn=");
        builder.append(this.fingerprintOn);
        builder.append(", waitSecsLeft=");
        builder.append(this.waitSecsLeft);
        builder.append(", wrongShown=");
        builder.append(this.wrongShown);
        builder.append(", lineBack=");
        builder.append(this.lineBack);
        builder.append(", everUp=");
        builder.append(this.everUp);
        builder.append(", network=");
        builder.append(this.network);
        builder.append(", list=");
        builder.append(this.list);
        builder.append(")");
        return builder.toString();
    }
}
