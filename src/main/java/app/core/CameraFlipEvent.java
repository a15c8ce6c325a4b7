/*
 * Event carrying one flag, front; equality and hash depend on that flag only, so two events with
 * the same flag are interchangeable.
 */
package app.core;

public final class CameraFlipEvent extends DialCallAction {
   public final boolean front;

   public CameraFlipEvent(boolean front) {
      this.front = front;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CameraFlipEvent)) {
         return false;
      } else {
         return this.front == ((CameraFlipEvent)other).front;
      }
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.front);
   }

   @Override
   public final String toString() {
      // Prints the flag as front=true or front=false.
      return "CameraFlip(front=" + this.front + ")";
   }
}
