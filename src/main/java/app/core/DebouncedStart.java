/*
 * The first call to fire calls logger.get() and schedules one ScheduledAction 2000 ms out through
 * source. fired is never reset here, so later calls do nothing.
 */
package app.core;

public final class DebouncedStart {
   public Object handle;
   public boolean fired;
   public final Scheduler2 source;
   public final AppStateProvider logger;

   public DebouncedStart(Scheduler2 source, AppStateProvider logger) {
      this.source = source;
      this.logger = logger;
   }

   public final void fire() {
      if (!this.fired) {
         this.fired = true;
         this.logger.get();
         ActionTask7 action = new ActionTask7(this, 28);
         this.handle = this.source.schedule(2000L, action);
      }
   }
}
