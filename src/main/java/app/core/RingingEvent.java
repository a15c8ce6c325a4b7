/*
 * Event carrying a list of words; two events are equal when the lists hold equal words in the same
 * order.
 */
package app.core;

import java.util.ArrayList;

public final class RingingEvent extends NoValueBase {
    public final ArrayList words;
    
    public RingingEvent(final ArrayList words) {
        this.words = words;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof RingingEvent) {
            final RingingEvent ordinaryRingingEvent = (RingingEvent)o;
            // words is dereferenced here and in hashCode, so it must be non-null.
            if (!this.words.equals(ordinaryRingingEvent.words)) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        return this.words.hashCode();
    }
    
    @Override
    public final String toString() {
        return "Ringing(words=" + this.words + ")";
    }
}
