/*
 * Holds one message line as a string resource id, a BubbleTone, a named flag and an optional retry
 * resource id, with value equality and hashing over all four fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MessageLine {
    public final int resId;
    public final BubbleTone tone;
    public final boolean named;
    public final Integer retryRes;

    public MessageLine(int resId, BubbleTone tone, boolean named, Integer retryRes) {
        this.resId = resId;
        this.tone = tone;
        this.named = named;
        this.retryRes = retryRes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageLine)) {
            return false;
        }
        MessageLine messageLine = (MessageLine) obj;
        // tone is compared with != rather than equals, so two lines match only when they hold the
        // same tone instance; retryRes goes through Intrinsics.areEqual.
        if (this.resId != messageLine.resId || this.tone != messageLine.tone || this.named != messageLine.named || !Intrinsics.areEqual(this.retryRes, messageLine.retryRes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.resId);
        // Folds resId and tone with multiplier 31, hands that and named to hashBoolean, then adds
        // retryRes's hash, or 0 when it is null, so equal lines get equal hashes.
        int hashBoolean = HashAndLayoutHelpers.hashBoolean((this.tone.hashCode() + (hashCode * 31)) * 31, 31, this.named);
        Integer retry = this.retryRes;
        return hashBoolean + (retry == null ? 0 : retry.hashCode());
    }

    @Override
    public final String toString() {
        return "MsgLine(res=" + this.resId + ", tone=" + this.tone + ", named=" + this.named + ", retryRes=" + this.retryRes + ")";
    }
}
