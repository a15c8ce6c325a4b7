/*
 * Pairs each ring kind with a fixed PushKind tag, set once per constant and read through the tag
 * field.
 */
package app.core;

public enum RingKind {
  TUNNEL_RING(PushKind.TUNNEL_KEY),

  DAILY_RING(PushKind.DAILY),

  CHAT_RING(PushKind.CHAT),

  SESSIONS(PushKind.TUNNEL_SESSION),

  CALLS(PushKind.CALL),

  MESSAGES(PushKind.MESSAGE);

  public static final RingKindCompanion companion = new RingKindCompanion();

  public final PushKind tag;

  RingKind(PushKind tag) {
    this.tag = tag;
  }
}
