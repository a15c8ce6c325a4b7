/*
 * Pairs start with a value. One constructor reads the value once from sampler.a() and keeps the
 * sampler as tag; the other takes the value and a string tag directly.
 */
package app.core;

import app.core.functions.Supplier;

public final class TimeSample {
   public final Object tag;
   public final long start;
   public long value;

   public TimeSample(long start, Supplier sampler) {
      this.tag = sampler;
      this.start = start;
      this.value = ((Number)sampler.get()).longValue();
   }

   public TimeSample(long start, long value, String tag) {
      this.tag = tag;
      this.start = start;
      this.value = value;
   }
}
