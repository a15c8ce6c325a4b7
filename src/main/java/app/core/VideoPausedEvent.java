/*
 * Event carrying one paused flag, compared and hashed by that flag alone.
 */
package app.core;

public final class VideoPausedEvent extends NoValueBase {
   public final boolean paused;

   public VideoPausedEvent(boolean paused) {
      this.paused = paused;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoPausedEvent)) {
         return false;
      } else {
         return this.paused == ((VideoPausedEvent)other).paused;
      }
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.paused);
   }

   @Override
   public final String toString() {
      // The text labels the paused flag as on, so a paused event prints VideoPaused(on=true).
      return "VideoPaused(on=" + this.paused + ")";
   }
}
