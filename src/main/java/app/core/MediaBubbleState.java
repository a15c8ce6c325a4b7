/*
 * Immutable view state for one media bubble. It holds the message id, direction, tile kind, a time
 * in milliseconds, an optional percent and label, a ViewUtils state, four action permissions,
 * width and height, a timer with its end time, and optional voice facts. The equals, hashCode and
 * toString methods each walk the same sixteen fields in declaration order. Any field added later
 * must go into all three, or equal states could hash differently.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * View state of one media bubble in a chat.
 */
public final class MediaBubbleState {
  /**
   * Must be non-null: hashCode calls messageId.hashCode() without a null check.
   */
  public final String messageId;

  public final boolean outgoing;

  /**
   * Compared by reference in equals and dereferenced in hashCode, so it must be non-null.
   */
  public final MessageKind tile;

  public final long atMs;

  /**
   * Optional; hashCode counts a null percent as 0.
   */
  public final Integer percent;

  public final TextMessage label;

  public final ViewUtils state;

  public final boolean canOpen;

  public final boolean canCancel;

  public final boolean canRetry;

  public final boolean canRemove;

  public final long width;

  public final long height;

  public final long timerSecs;

  public final long endsAt;

  /**
   * Optional; hashCode adds 0 when voice is null.
   */
  public final VoiceBubbleFacts voice;

  public MediaBubbleState(final String messageId, final boolean outgoing,
                          final MessageKind tile, final long atMs, final Integer percent,
                          final TextMessage label, final ViewUtils state,
                          final boolean canOpen, final boolean canCancel, final boolean canRetry,
                          final boolean canRemove, final long width, final long height,
                          final long timerSecs, final long endsAt, final VoiceBubbleFacts voice) {
    this.messageId = messageId;
    this.outgoing = outgoing;
    this.tile = tile;
    this.atMs = atMs;
    this.percent = percent;
    this.label = label;
    this.state = state;
    this.canOpen = canOpen;
    this.canCancel = canCancel;
    this.canRetry = canRetry;
    this.canRemove = canRemove;
    this.width = width;
    this.height = height;
    this.timerSecs = timerSecs;
    this.endsAt = endsAt;
    this.voice = voice;
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof MediaBubbleState)) {
      return false;
    }
    final MediaBubbleState that = (MediaBubbleState) other;
    // Primitive fields and tile are compared with ==, and the object fields go through Intrinsics.areEqual. The
    // field set matches the set that hashCode mixes.
    return Intrinsics.areEqual(messageId, that.messageId) && outgoing == that.outgoing && tile == that.tile && atMs == that.atMs && Intrinsics.areEqual(percent, that.percent) && Intrinsics.areEqual(label, that.label) && Intrinsics.areEqual(state, that.state) && canOpen == that.canOpen && canCancel == that.canCancel && canRetry == that.canRetry && canRemove == that.canRemove && width == that.width && height == that.height && timerSecs == that.timerSecs && endsAt == that.endsAt && Intrinsics.areEqual(voice, that.voice);
  }

  @Override
  public int hashCode() {
    // The hash is built by repeatedly multiplying by 31 and folding in the next field, in equals
    // order. The nullable percent, label, state and voice fields contribute 0 when null.
    int hash = HashAndLayoutHelpers.hashBoolean(messageId.hashCode() * 31, 31, outgoing);
    hash = (tile.hashCode() + hash) * 31;
    hash = HashAndLayoutHelpers.hashLong(atMs, hash, 31);
    hash = (hash + (percent == null ? 0 : percent.hashCode())) * 31;
    hash = (hash + (label == null ? 0 : label.hashCode())) * 31;
    hash = HashAndLayoutHelpers.hashBoolean((hash + (state == null ? 0 : state.hashCode())) * 31, 31, canOpen);
    hash = HashAndLayoutHelpers.hashBoolean(hash, 31, canCancel);
    hash = HashAndLayoutHelpers.hashBoolean(hash, 31, canRetry);
    hash = HashAndLayoutHelpers.hashBoolean(hash, 31, canRemove);
    hash = HashAndLayoutHelpers.hashLong(width, hash, 31);
    hash = HashAndLayoutHelpers.hashLong(height, hash, 31);
    hash = HashAndLayoutHelpers.hashLong(timerSecs, hash, 31);
    hash = HashAndLayoutHelpers.hashLong(endsAt, hash, 31);
    // The last field is added without a trailing multiplication.
    return hash + (voice != null ? voice.hashCode() : 0);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("MediaBubbleView(");
    sb.append("id=").append(messageId);
    sb.append(", out=").append(outgoing);
    sb.append(", tile=").append(tile);
    sb.append(", atMs=").append(atMs);
    sb.append(", percent=").append(percent);
    sb.append(", label=").append(label);
    sb.append(", state=").append(state);
    sb.append(", canOpen=").append(canOpen);
    sb.append(", canCancel=").append(canCancel);
    sb.append(", canRetry=").append(canRetry);
    sb.append(", canRemove=").append(canRemove);
    sb.append(", width=").append(width);
    HashAndLayoutHelpers.appendLong(sb, ", height=", height, ", timerSecs=");
    sb.append(timerSecs);
    HashAndLayoutHelpers.appendLong(sb, ", endsAt=", endsAt, ", voice=");
    sb.append(voice);
    sb.append(")");
    return sb.toString();
  }
}
