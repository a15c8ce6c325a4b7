/*
 * Immutable circle shape given by its centre and radius, with exact float value equality.
 */
package app.core;

public final class Circle extends PathSegment {
   public final float cx;
   public final float cy;
   public final float radius;

   public Circle(float cx, float cy, float radius) {
      this.cx = cx;
      this.cy = cy;
      this.radius = radius;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Circle) {
            Circle other = (Circle)o;
            // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Float.hashCode, so equal circles hash alike.
            if (Float.compare(this.cx, other.cx) != 0) {
               return false;
            }

            if (Float.compare(this.cy, other.cy) == 0) {
               if (Float.compare(this.radius, other.radius) == 0) {
                  return true;
               }

               return false;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Combines cx, then cy, then radius with multiplier 31.
      return Float.hashCode(this.radius) + HashAndLayoutHelpers.hashFloat(this.cy, Float.hashCode(this.cx) * 31, 31);
   }

   @Override
   public final String toString() {
      // The radius is printed under the short label r.
      return "Circle(cx=" + this.cx + ", cy=" + this.cy + ", r=" + this.radius + ")";
   }
}
