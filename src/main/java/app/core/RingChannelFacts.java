/*
 * Immutable snapshot of a ringing notification channel: importance, whether its sound is the
 * default ringtone, vibration on and pattern, ringtone usage, and Do Not Disturb bypass. Equality
 * and hashing cover all six fields, so two snapshots match only when each setting is the same; the
 * pattern list may be null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/** The settings of a ringer notification channel that the app checks. */
public final class RingChannelFacts {
    public final int importance;
    public final boolean soundIsDefaultRingtone;
    public final boolean vibrates;
    public final List pattern;
    public final boolean ringtoneUsage;
    public final boolean bypassDnd;

    public RingChannelFacts(int importance, boolean soundIsDefaultRingtone, boolean vibrates, List pattern, boolean ringtoneUsage, boolean bypassDnd) {
        this.importance = importance;
        this.soundIsDefaultRingtone = soundIsDefaultRingtone;
        this.vibrates = vibrates;
        this.pattern = pattern;
        this.ringtoneUsage = ringtoneUsage;
        this.bypassDnd = bypassDnd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RingChannelFacts)) return false;
        RingChannelFacts that = (RingChannelFacts) o;
        if (this.importance != that.importance) return false;
        if (this.soundIsDefaultRingtone != that.soundIsDefaultRingtone) return false;
        if (this.vibrates != that.vibrates) return false;
        // The pattern is compared through its List equality, so the same elements in the same
        // order match even across list instances.
        if (!Intrinsics.areEqual(this.pattern, that.pattern)) return false;
        if (this.ringtoneUsage != that.ringtoneUsage) return false;
        return this.bypassDnd == that.bypassDnd;
    }

    @Override
    public int hashCode() {
        // The hash starts from importance itself. Example: importance 4, all flags false and no
        // pattern gives 4, then 1361, 43428, 1346268, 41735545, and finally 1293803132.
        int h = Integer.hashCode(importance);
        h = h * 31 + Boolean.hashCode(soundIsDefaultRingtone);
        h = h * 31 + Boolean.hashCode(vibrates);
        // A null pattern counts as 0, the same as a null pattern on the other side in equals.
        h = h * 31 + (pattern == null ? 0 : pattern.hashCode());
        h = h * 31 + Boolean.hashCode(ringtoneUsage);
        h = h * 31 + Boolean.hashCode(bypassDnd);
        return h;
    }

    @Override
    public String toString() {
        // Text is built by appending label and value pieces in declaration order.
        Object[] fields = new Object[] {
            "RingChannelFacts(importance=", importance, ", soundIsDefaultRingtone=",
            soundIsDefaultRingtone, ", vibrates=", vibrates, ", pattern=", pattern,
            ", ringtoneUsage=", ringtoneUsage, ", bypassDnd=", bypassDnd, ")",
        };
        StringBuilder sb = new StringBuilder();
        for (Object field : fields) {
            sb.append(field);
        }
        return sb.toString();
    }
}
