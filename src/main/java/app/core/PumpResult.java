/*
 * Immutable triple of counts: records sent, parts appended and items ended, with value equality
 * and a 31-based hash.
 */
package app.core;

public final class PumpResult {
    public final int itemsEnded;
    public final int partsAppended;
    public final int recordsSent;

    /**
     * Arguments come as recordsSent, partsAppended, itemsEnded, the reverse of the field
     * declaration order.
     */
    public PumpResult(int recordsSent, int partsAppended, int itemsEnded) {
        this.recordsSent = recordsSent;
        this.partsAppended = partsAppended;
        this.itemsEnded = itemsEnded;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PumpResult)) {
            return false;
        }
        if(this.recordsSent != ((PumpResult)other).recordsSent) {
            return false;
        }
        if(this.partsAppended != ((PumpResult)other).partsAppended) {
            return false;
        }
        return this.itemsEnded == ((PumpResult)other).itemsEnded;
    }

    @Override
    public int hashCode() {
        // The hash is recordsSent times 31, combined with partsAppended by HashCodes.addInt, plus
        // itemsEnded.
        int hash = Integer.hashCode(this.recordsSent) * 0x1F;
        int mixed = HashAndLayoutHelpers.hashInt(this.partsAppended, hash, 0x1F);
        return Integer.hashCode(this.itemsEnded) + mixed;
    }

    @Override
    public String toString() {
        return "PumpResult(recordsSent=" + this.recordsSent + ", partsAppended=" + this.partsAppended + ", itemsEnded=" + this.itemsEnded + ')';
    }
}
