/*
 * Immutable holder for stream width, height, muted and loop flags. The constructor takes the
 * dimensions before the flags.
 */
package app.core;

public final class StreamConfig {
   public final boolean muted;
   public final int width;
   public final int height;
   public final boolean loop;

   public StreamConfig(int width, int height, boolean muted, boolean loop) {
      this.muted = muted;
      this.width = width;
      this.height = height;
      this.loop = loop;
   }
}
