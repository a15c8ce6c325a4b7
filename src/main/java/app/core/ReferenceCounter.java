/*
 * Counts acquisitions per string key and calls the Dispatcher only when the map goes from empty to
 * non-empty (true) or back to empty (false). The class has no locking of its own.
 */
package app.core;

import java.util.HashMap;

public final class ReferenceCounter {
   public final Dispatcher callback;
   public final HashMap counts;

   public ReferenceCounter(Dispatcher callback) {
      this.callback = callback;
      this.counts = new HashMap<>();
   }

   // The callback gets true when the first key is acquired; the count is rolled back if it throws.
   public final void acquire(String key) {
      HashMap counts = this.counts;
      boolean wasEmpty = counts.isEmpty();
      Integer previous = (Integer) counts.get(key);
      int count = 0;
      if (previous != null) {
         count = previous;
      }

      // Example: acquiring "a" twice stores 2 with one callback; releasing once leaves 1 and calls
      // nothing.
      counts.put(key, count + 1);
      if (wasEmpty) {
         try {
            this.callback.invoke(Boolean.TRUE);
         } catch (RuntimeException e) {
            if (previous == null) {
               counts.remove(key);
            } else {
               counts.put(key, previous);
            }

            throw e;
         }
      }

   }

   // The callback gets false when the last key is released; the count is restored if it throws.
   public final void release(String key) {
      HashMap counts = this.counts;
      Integer previous = (Integer) counts.get(key);
      // Releasing a key that was never acquired does nothing and never calls the callback.
      if (previous != null) {
         int count = previous;
         if (count <= 1) {
            counts.remove(key);
         } else {
            counts.put(key, count - 1);
         }

         if (counts.isEmpty()) {
            try {
               this.callback.invoke(Boolean.FALSE);
            } catch (RuntimeException e) {
               counts.put(key, previous);
               throw e;
            }
         }
      }

   }
}
