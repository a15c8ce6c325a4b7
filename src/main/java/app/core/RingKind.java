/*
 * Pairs each ring kind with a fixed PushKind tag, set once per constant and read through the tag
 * field.
 */
package app.core;

public enum RingKind {
  TUNNEL_RING(NotifyCategory.TUNNEL_KEY),

  DAILY_RING(NotifyCategory.DAILY),

  CHAT_RING(NotifyCategory.CHAT),

  SESSIONS(NotifyCategory.TUNNEL_SESSION),

  CALLS(NotifyCategory.CALL),

  MESSAGES(NotifyCategory.MESSAGE);

  public static final RingKindCompanion companion = new RingKindCompanion();

  public final NotifyCategory tag;

  RingKind(NotifyCategory tag) {
    this.tag = tag;
  }
}
