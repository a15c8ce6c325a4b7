/*
 * Holds a store and a listener that are fixed at construction, together with mutable session
 * fields. The listener is taken from the scope argument. active is volatile, while session,
 * pending and flag start at their defaults until code elsewhere sets them.
 */
package app.core;

/**
 * Holds the store and listener of a session together with its mutable state.
 */
public final class SessionHolder2 {
  public final ProtocolReader listener;

  public final AppHub store;

  public volatile boolean active;

  public KeyBuffer session;

  public AudioCaptureLoop pending;

  public boolean flag;

  public SessionHolder2(final ProtocolReader listener, final PcmQueue dialer,
                        final AppHub store, final ProtocolReader scope, final Checks task4) {
    super();
    this.store = store;
    this.listener = scope;
  }
}
