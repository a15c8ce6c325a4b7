/*
 * Holds a Callback3 source and an AppStateProvider sink, with mutable result and done fields; it
 * has no logic of its own.
 */
package app.core;

public final class PendingQueue {
   public Object result;
   public boolean done;
   public final Scheduler2 source;
   public final AppStateProvider sink;

   public PendingQueue(Scheduler2 source, AppStateProvider sink) {
      this.source = source;
      this.sink = sink;
   }
}
