/*
 * Holds an immutable notification description that is compared, hashed and printed field by field,
 * so two specs built from the same inputs are equal. A bitmask constructor fills defaults for text
 * and badge before delegating to the full constructor. copy rebuilds a spec, keeping or replacing
 * channel, channel name, importance and style according to its mask.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Describes one notification: its channel, importance, style, actions and flags.
 * Title, channel name and text are string resource ids.
 */
public final class NoticeSpec {
    public final CallState5 kind;
    public final int id;
    public final String channel;
    public final int channelName;
    public final Importance importance;
    public final int title;
    public final NoticeStyle style;
    /**
     * Stored as given, without a copy, so later changes to the passed list show through this spec
     * and its equals and hashCode.
     */
    public final List actions;
    public final boolean fullScreenIntent;
    public final boolean ongoing;
    public final boolean autoCancel;
    public final boolean rings;
    /**
     * May be null, unlike the int resource ids; equals treats two nulls as equal and hashCode
     * counts null as 0.
     */
    public final Integer text;
    public final boolean badge;

    /**
     * Bit 4096 drops the given text to null, and a clear bit 8192 makes badge true. For example,
     * mask 0 keeps the text and sets badge, while mask 12288 gives null text and no badge; other
     * bits are ignored.
     */
    public NoticeSpec(CallState5 kind, int id, String channel, int channelName, Importance importance, int title, NoticeStyle style, List actions, boolean fullScreenIntent, boolean ongoing, boolean autoCancel, boolean rings, Integer text, int mask) {
        this(kind, id, channel, channelName, importance, title, style, actions, fullScreenIntent, ongoing, autoCancel, rings, (mask & 4096) != 0 ? null : text, (mask & 8192) == 0);
    }

    public NoticeSpec(CallState5 kind, int id, String channel, int channelName, Importance importance, int title, NoticeStyle style, List actions, boolean fullScreenIntent, boolean ongoing, boolean autoCancel, boolean rings, Integer text, boolean badge) {
        this.kind = kind;
        this.id = id;
        this.channel = channel;
        this.channelName = channelName;
        this.importance = importance;
        this.title = title;
        this.style = style;
        this.actions = actions;
        this.fullScreenIntent = fullScreenIntent;
        this.ongoing = ongoing;
        this.autoCancel = autoCancel;
        this.rings = rings;
        this.text = text;
        this.badge = badge;
    }

    /**
     * Bits 4, 8, 16 and 64 keep the source's channel, channelName, importance and style
     * respectively; a clear bit puts in a fixed default instead. So mask 0 yields channel
     * "call_ring_front", R.string.call_notice_incoming, Importance.DEFAULT and
     * NoticeStyle.PLAIN_RING, while mask 92 (4+8+16+64) returns a spec equal to the source. All
     * other fields are always copied.
     */
    public static NoticeSpec copy(NoticeSpec spec, int mask) {
        CallState5 kind = spec.kind;
        int id = spec.id;
        String channel = (mask & 4) != 0 ? spec.channel : "call_ring_front";
        int channelName = (mask & 8) != 0 ? spec.channelName : R.string.call_notice_incoming;
        Importance importance = (mask & 16) != 0 ? spec.importance : Importance.DEFAULT;
        int title = spec.title;
        NoticeStyle style = (mask & 64) != 0 ? spec.style : NoticeStyle.PLAIN_RING;
        List actions = spec.actions;
        boolean fullScreenIntent = spec.fullScreenIntent;
        boolean ongoing = spec.ongoing;
        boolean autoCancel = spec.autoCancel;
        boolean rings = spec.rings;
        Integer text = spec.text;
        boolean badge = spec.badge;
        // Each getClass() call throws NullPointerException if kind, channel, importance, style or
        // actions is null, so a bad source fails here before any spec is built.
        kind.getClass();
        channel.getClass();
        importance.getClass();
        style.getClass();
        actions.getClass();
        return new NoticeSpec(kind, id, channel, channelName, importance, title, style, actions, fullScreenIntent, ongoing, autoCancel, rings, text, badge);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoticeSpec)) {
            return false;
        }
        NoticeSpec noticeSpec = (NoticeSpec) other;
        // Enums are compared by identity and the int and boolean fields with ==, while channel,
        // actions and the nullable text go through Comparison.Equality.areEqual.
        return this.kind == noticeSpec.kind && this.id == noticeSpec.id && Intrinsics.areEqual(this.channel, noticeSpec.channel) && this.channelName == noticeSpec.channelName && this.importance == noticeSpec.importance && this.title == noticeSpec.title && this.style == noticeSpec.style && Intrinsics.areEqual(this.actions, noticeSpec.actions) && this.fullScreenIntent == noticeSpec.fullScreenIntent && this.ongoing == noticeSpec.ongoing && this.autoCancel == noticeSpec.autoCancel && this.rings == noticeSpec.rings && Intrinsics.areEqual(this.text, noticeSpec.text) && this.badge == noticeSpec.badge;
    }

    @Override
    public final int hashCode() {
        // Combines each field's hash in turn with multiplier 31, in the same order that equals
        // compares them. The badge hash is added last without a further multiply, and a null kind
        // or importance throws here.
        int hash = this.kind.hashCode() * 31;
        int titleChannelName = HashAndLayoutHelpers.hashInt(this.id, hash, 31);
        int importance = HashAndLayoutHelpers.hashString(titleChannelName, 31, this.channel);
        int importanceInt = HashAndLayoutHelpers.hashInt(this.channelName, importance, 31);
        int styleHash = (this.importance.hashCode() + importanceInt) * 31;
        int actionsHash = HashAndLayoutHelpers.hashInt(this.title, styleHash, 31);
        int fullScreenHash = (this.style.hashCode() + actionsHash) * 31;
        int ongoingHash = HashAndLayoutHelpers.hashList(this.actions, fullScreenHash, 31);
        int rings = HashAndLayoutHelpers.hashBoolean(ongoingHash, 31, this.fullScreenIntent);
        int ongoing = HashAndLayoutHelpers.hashBoolean(rings, 31, this.ongoing);
        int autoCancelHash = HashAndLayoutHelpers.hashBoolean(ongoing, 31, this.autoCancel);
        int ringsHash = HashAndLayoutHelpers.hashBoolean(autoCancelHash, 31, this.rings);
        int textHash = (ringsHash + (this.text == null ? 0 : this.text.hashCode())) * 31;
        return Boolean.hashCode(this.badge) + textHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NoticeSpec(kind=");
        builder.append(this.kind);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", channel=");
        builder.append(this.channel);
        builder.append(", channelName=");
        builder.append(this.channelName);
        builder.append(", importance=");
        builder.append(this.importance);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", style=");
        builder.append(this.style);
        builder.append(", actions=");
        builder.append(this.actions);
        builder.append(", fullScreenIntent=");
        HashAndLayoutHelpers.appendBooleans(builder, this.fullScreenIntent, ", ongoing=", this.ongoing, ", autoCancel=");
        HashAndLayoutHelpers.appendBooleans(builder, this.autoCancel, ", rings=", this.rings, ", text=");
        builder.append(this.text);
        builder.append(", badge=");
        builder.append(this.badge);
        builder.append(")");
        return builder.toString();
    }

    /**
     * The notice of each call state. A ringing call (id 3, channel call_ring, the id of the plain
     * ringing notice that the line's wake posts, whose place it takes) rings on a high channel
     * with decline and answer, as a call-style notice when previews are on and as a plain
     * ringing notice with the same two buttons otherwise; without a full-screen intent its text
     * says to open the app to answer. The call in progress (id 4, the call service's foreground
     * notice) is silent and ongoing with an end button, and a missed call (id 5) is a plain notice
     * that opens the app, cancels itself on tap and shows a badge.
     */
    public static NoticeSpec callNotification(CallState5 kind, boolean fullScreen, boolean preview) {
        switch (kind) {
            case INCOMING:
            case INCOMING_VIDEO:
                return new NoticeSpec(kind, 3, "call_ring", R.string.channel_call, Importance.HIGH,
                        kind == CallState5.INCOMING ? R.string.call_notice_incoming : R.string.call_notice_incoming_video,
                        preview ? NoticeStyle.CALL_INCOMING : NoticeStyle.PLAIN_RING,
                        CollectionsKt.listOf(new NoticeAction(R.string.call_decline, AppOpenChoice.DECLINE_STAYS_CLOSED),
                                new NoticeAction(R.string.call_answer, AppOpenChoice.ANSWER_OPENS_APP)),
                        fullScreen, true, false, true, fullScreen ? null : R.string.call_notice_open_to_answer, false);
            case IN_PROGRESS:
                return new NoticeSpec(kind, 4, "call_live", R.string.channel_call, Importance.LOW,
                        R.string.call_notice_in_progress, NoticeStyle.CALL_ONGOING,
                        CollectionsKt.listOf(new NoticeAction(R.string.call_end, AppOpenChoice.END_STAYS_CLOSED)),
                        false, true, false, false, null, false);
            default:
                return new NoticeSpec(kind, 5, "call_missed_dot", R.string.channel_call, Importance.DEFAULT,
                        R.string.call_notice_missed, NoticeStyle.PLAIN,
                        CollectionsKt.listOf(new NoticeAction(R.string.call_open, AppOpenChoice.OPEN_APP)),
                        false, false, true, false, null, true);
        }
    }
}
