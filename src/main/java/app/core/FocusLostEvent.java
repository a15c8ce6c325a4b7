/*
 * Call event reporting lost focus with a flag for whether the loss is permanent; equality and hash
 * depend only on that flag.
 */
package app.core;

public final class FocusLostEvent extends RouteAction
{
    public final boolean permanent;
    
    public FocusLostEvent(final boolean permanent) {
        this.permanent = permanent;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof FocusLostEvent) {
            final FocusLostEvent focusLostEvent = (FocusLostEvent)o;
            if (this.permanent != focusLostEvent.permanent) {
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
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.permanent);
    }
    
    @Override
    public final String toString() {
        return "FocusLost(permanent=" + this.permanent + ")";
    }
}
