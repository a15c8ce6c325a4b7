/*
 * Immutable value pairing a lockNow flag with a list of PermissionKind entries to zeroize. The
 * static initializer builds two shared presets once: DEFAULT zeroizes nothing and does not lock,
 * and FULL_WIPE lists every PermissionKind and locks. equals and hashCode both combine the flag
 * and the list, so two instances with the same flag and equal lists are interchangeable.
 */
package app.core;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;

public final class LossDecision {

    public static final LossDecision DEFAULT;
    public static final LossDecision FULL_WIPE;
    public final boolean lockNow;
    public final List zeroize;

    static {
        LossDecision decision = new LossDecision(EmptyList.INSTANCE, false);
        DEFAULT = decision;
        PermissionKind[] classes = PermissionKind.values();
        // The list follows PermissionKind.values() declaration order, so a decision equals
        // FULL_WIPE only if it holds the same kinds in that same order.
        LossDecision decision2 = new LossDecision(ArraysKt.toList(classes), true);
        FULL_WIPE = decision2;
    }

    public LossDecision(List zeroize, boolean lockNow) {
        this.lockNow = lockNow;
        this.zeroize = zeroize;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (this != obj) {
            if (!(obj instanceof LossDecision)) {
                z = false;
            } else {
                LossDecision it = (LossDecision) obj;
                // The flag is compared first, so the list comparison runs only when both flags
                // match.
                if (this.lockNow != it.lockNow) {
                    z = false;
                } else {
                    z = this.zeroize.equals(it.zeroize);
                }
            }
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int intValue;
        // For DEFAULT this gives Boolean.hashCode(false) = 1237, times 31 = 38347, plus the empty
        // list's hash of 1, which is 38348.
        int i = Boolean.hashCode(this.lockNow) * 31;
        intValue = i + this.zeroize.hashCode();
        return intValue;
    }

    @Override
    public final String toString() {
        String format = "LossDecision(lockNow=" + this.lockNow + ", zeroize=" + this.zeroize + ")";
        return format;
    }
}
