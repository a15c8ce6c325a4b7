/*
 * Immutable lock screen text: a required title and detail plus an optional action label, with
 * value equality.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LockView {
    public final String title;
    public final String detail;
    public final String action;

    public LockView(String title, String detail, String action) {
        this.title = title;
        this.detail = detail;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LockView) {
                if (title.equals(((LockView) other).title)) {
                    if (detail.equals(((LockView) other).detail)) {
                        // action may be null, so it is compared in a null-tolerant way. title and
                        // detail use equals directly and must be non-null.
                        return Intrinsics.areEqual(action, ((LockView) other).action);
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash takes title, then folds in detail with multiplier 31, then adds the action hash
        // only when action is non-null. A null action therefore adds 0.
        int result = title.hashCode() * 31;
        result = HashAndLayoutHelpers.hashString(result, 31, detail);
        String actionText = action;
        return actionText == null ? result : result + actionText.hashCode();
    }

    @Override
    public final String toString() {
        // concatFive builds the text up to the action label. The action value is appended
        // separately, and a null action prints as null.
        StringBuilder sb = HashAndLayoutHelpers.concatFive("LockView(title=", title, ", detail=", detail, ", action=");
        sb.append(action);
        sb.append(")");
        return sb.toString();
    }
}
