/*
 * Three setups share these fields, each made by its own constructor: a string id with a flag, an
 * audio manager with a monitor and route listener, or a focus guard with a set of channels.
 * setFocus and apply cast to the focus guard setup.
 */
package app.core;

import android.media.AudioManager;
import android.view.ViewGroup;

import java.util.HashSet;
import kotlin.jvm.functions.Function1;

public final class AudioHost {
   public final Object owner;
   public Object listener;
   public Object pending;
   public boolean flushed;

   public AudioHost(String id, boolean isIncoming) {
      this.flushed = isIncoming;
      this.owner = id;
      this.listener = id;
   }

   public void setFocus(LockType channel, boolean include) {
      HashSet active = (HashSet)this.pending;
      boolean wasEmpty = active.isEmpty();
      if (include) {
         active.add(channel);
      } else {
         active.remove(channel);
      }

      // The keyboard is hidden only when the set goes from empty to non-empty and a listener is
      // set.
      if (wasEmpty && !active.isEmpty() && this.listener != null) {
         ((FocusGuard)this.owner).hideKeyboard();
      }
   }

   public void apply() {
      FocusGuard guard = (FocusGuard)this.owner;
      // Focusability is saved and blocked only on the first apply; the keyboard is hidden on every
      // call.
      if (!this.flushed) {
         this.flushed = true;
         ViewGroup container = guard.container;
         if (true != guard.suppressFocus) {
            guard.suppressFocus = true;
            guard.savedFocusability = container.getDescendantFocusability();
            // block focus for all descendants
            container.setDescendantFocusability(393216);
         }
      }

      guard.hideKeyboard();
   }

   public AudioHost(AudioManager manager, Function1 focusMonitor) {
      this.owner = manager;
      this.listener = focusMonitor;
      this.pending = new AudioRouteListener(this);
   }

   public AudioHost(FocusGuard host) {
      this.owner = host;
      this.pending = new HashSet<>();
   }
}
