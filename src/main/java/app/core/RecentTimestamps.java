/*
 * Has two forms. The capacity form keeps a long array of timestamps, and recentSamples filters it
 * to the last window. The no-argument form holds a c.h_2 in buffer, and acceptTick counts matching
 * ticks against it. Each method casts buffer to the type of one form, so acceptTick needs the
 * no-argument form and recentSamples needs the capacity form.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

/**
 * Counts ticks for a window length and keeps timestamps that fall into the last window.
 * The no-argument form holds a queue instead of a timestamp array.
 */
public final class RecentTimestamps {
  public final Object buffer;

  public int capacity;

  public long windowMs;

  public int count;

  public RecentTimestamps(final int capacity, final long windowMs) {
    super();
    this.capacity = capacity;
    this.windowMs = windowMs;
    this.buffer = new long[capacity];
  }

  public boolean acceptTick(final long nowMs) {
    // A tick counts only when nowMs equals windowMs exactly; any other value returns false with no
    // change.
    if (this.windowMs != nowMs) {
      return false;
    }
    int r = this.capacity;
    if (0 < r) {
      this.capacity = r - 1;
    }
    ++this.count;
    // Each counted tick lowers capacity toward 0 and raises count. The result is true when the
    // buffer is empty and capacity has reached 0, or on the fourth tick, and true resets count to
    // 0.
    final boolean done = (((ArrayDeque) this.buffer).isEmpty() && this.capacity == 0) || this.count >= 4;
    if (done) {
      this.count = 0;
    }
    return done;
  }

  public List recentSamples(final long nowMs) {
    final ArrayList<Long> samples = new ArrayList<>();
    for (long stamp : (long[]) this.buffer) {
      // Keeps non-zero stamps in the window from nowMs - windowMs to nowMs, inclusive. For
      // example, with a window of 1000 and now 5000, the stamps 0, 3500, 4200 and 5100 leave only
      // 4200.
      if (stamp != 0L && stamp <= nowMs && stamp >= (nowMs - this.windowMs)) {
        samples.add(Long.valueOf(stamp));
      }
    }
    return CollectionsKt.sorted(samples);
  }

  public RecentTimestamps() {
    this.buffer = new ArrayDeque();
  }
}
