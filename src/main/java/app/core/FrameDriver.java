/*
 * Runs a stored callback on the next Choreographer frame: post replaces callback, sets pending and
 * registers frameCallback, and cancel unregisters it and clears both fields.
 */
package app.core;

import android.view.Choreographer;
import app.core.functions.Supplier;

public final class FrameDriver {
   public Supplier callback;
   public final FrameDispatcher frameCallback = new FrameDispatcher(this);
   public boolean pending;

   public final void cancel() {
      Choreographer.getInstance().removeFrameCallback(this.frameCallback);
      this.pending = false;
      this.callback = null;
   }

   public final void post(Supplier block) {
      this.callback = block;
      this.pending = true;
      Choreographer.getInstance().removeFrameCallback(this.frameCallback);
      Choreographer.getInstance().postFrameCallback(this.frameCallback);
   }
}
