/*
 * Message state of an own message that the native core holds back, with the flow-control rule
 * that holds it (until the first reply, until unlock, strict mode, a queue, the traffic valve).
 */
package app.core;

public final class Held extends ViewUtils {
    public final FlowControlMode reason;

    public Held(FlowControlMode reason) {
        reason.getClass();
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Held) && this.reason == ((Held) other).reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Held(reason=" + this.reason + ")";
    }
}
