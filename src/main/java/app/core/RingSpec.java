/*
 * Value holding one float fraction and four integer settings; equality compares all five fields,
 * and hashCode folds them in the same order with a multiplier of 31.
 */
package app.core;

public final class RingSpec {
   public final float radiusFrac;
   public final int arcPct;
   public final int gapPct;
   public final int offsetPct;
   public final int rotationDeg;

   public RingSpec(float radiusFrac, int arcPct, int gapPct, int offsetPct, int rotationDeg) {
      this.radiusFrac = radiusFrac;
      this.arcPct = arcPct;
      this.gapPct = gapPct;
      this.offsetPct = offsetPct;
      this.rotationDeg = rotationDeg;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RingSpec)) {
         return false;
      } else {
         RingSpec var2 = (RingSpec)other;
         // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
         // Float.hashCode, so equal specs hash the same.
         if (Float.compare(this.radiusFrac, var2.radiusFrac) != 0) {
            return false;
         } else if (this.arcPct != var2.arcPct) {
            return false;
         } else if (this.gapPct != var2.gapPct) {
            return false;
         } else if (this.offsetPct != var2.offsetPct) {
            return false;
         } else {
            return this.rotationDeg == var2.rotationDeg;
         }
      }
   }

   @Override
   public final int hashCode() {
      // The float hash times 31 seeds the chain, and each integer is folded in through hashInt in
      // field order; the last one is added without another multiply.
      int var1 = Float.hashCode(this.radiusFrac) * 31;
      var1 = HashAndLayoutHelpers.hashInt(this.arcPct, var1, 31);
      var1 = HashAndLayoutHelpers.hashInt(this.gapPct, var1, 31);
      var1 = HashAndLayoutHelpers.hashInt(this.offsetPct, var1, 31);
      return var1 + Integer.hashCode(this.rotationDeg);
   }

   @Override
   public final String toString() {
      return "RingSpec(radiusFrac=" + this.radiusFrac + ", arcPct=" + this.arcPct + ", gapPct=" + this.gapPct + ", offsetPct=" + this.offsetPct + ", rotationDeg=" + this.rotationDeg + ")";
   }
}
