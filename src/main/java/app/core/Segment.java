/*
 * Line segment from (x1, y1) to (x2, y2) seen as a vector: X is its length, and Y and Z are the
 * start point.
 */
package app.core;

public final class Segment extends Vector3 {
   public final double x1;
   public final double y1;
   public final double x2;
   public final double y2;

   public Segment(double x1, double y1, double x2, double y2) {
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
   }

   @Override
   public final double getX() {
      // For (0, 0) to (3, 4) this gives 5.
      return Math.hypot(this.x2 - this.x1, this.y2 - this.y1);
   }

   @Override
   public final double getY() {
      return this.x1;
   }

   @Override
   public final double getZ() {
      return this.y1;
   }
}
