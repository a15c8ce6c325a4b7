/*
 * Four flags that decide whether a step may run: it runs only when the gate is active, attached
 * and visible and reduce-motion is off. Instances compare and hash by all four flags.
 */
package app.core;

public final class HaloStepGate {
    public final boolean active;
    public final boolean attached;
    public final boolean visible;
    public final boolean reduceMotion;

    public HaloStepGate(boolean active, boolean attached, boolean visible, boolean reduceMotion) {
        this.active = active;
        this.attached = attached;
        this.visible = visible;
        this.reduceMotion = reduceMotion;
    }

    /**
     * Any single failing flag closes the gate, so (true, true, true, true) gives false because
     * reduceMotion is set, while (true, true, true, false) gives true.
     */
    public final boolean isOpen() {
        return this.active && this.attached && this.visible && !this.reduceMotion;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HaloStepGate)) {
            return false;
        }
        HaloStepGate haloStepGate = (HaloStepGate) other;
        // Order matches the hash so equal gates always hash alike.
        return this.active == haloStepGate.active && this.attached == haloStepGate.attached && this.visible == haloStepGate.visible && this.reduceMotion == haloStepGate.reduceMotion;
    }

    public final int hashCode() {
        // The flags are folded in with a multiplier of 31, in constructor order.
        return (((((Boolean.hashCode(this.active) * 31) + Boolean.hashCode(this.attached)) * 31) + Boolean.hashCode(this.visible)) * 31) + Boolean.hashCode(this.reduceMotion);
    }

    public final String toString() {
        boolean active = this.active;
        boolean attached = this.attached;
        boolean visible = this.visible;
        boolean reduceMotion = this.reduceMotion;
        return "HaloStepGate(active=" + active + ", attached=" + attached + ", visible=" + visible + ", reduceMotion=" + reduceMotion + ")";
    }
}
