/*
 * Holds one session action in a volatile field, so a write is seen by other threads.
 */
package app.core;

public final class SessionHolder4 {
   public volatile MainActivityAction session;
}
