/*
 * A mutable snapshot of one animation frame. It holds a global scale, alpha and rotation; five
 * per-item channels kept in parallel arrays of length 5; and colours, alphas and geometry for the
 * background, ring, line, dot, accent and badge. copyFrom() overwrites this instance field by
 * field from another, so one state can be kept while another is edited. getPositionX and
 * getPositionY turn an item's progress into an eased position using AnimationConfig tables.
 */
package app.core;

public final class AnimState {
   public float dotOffset;
   public float dotX;
   public float dotY;
   public PulseFrame pulseFrame;
   public boolean accentVisible;
   public int accentStyle;
   public float touchX;
   public float touchY;
   public float rotation;
   public int mode;
   public float pulse;
   public boolean ringVisible;
   public int ringCount;
   public int lineStyle;
   public float scale = 1.0F;
   public float alpha = 1.0F;
   /**
    * Every per-item array has exactly five slots, indexed 0 to 4, and copyFrom and reset walk all
    * five. A position index outside that range throws ArrayIndexOutOfBoundsException.
    */
   public final float[] progress = new float[5];
   public final float[] offsetY = new float[5];
   public final float[] durations = new float[5];
   public final float[] shiftX = new float[5];
   public final float[] shiftY = new float[5];
   public final float[] scales;
   public final float[] radii;
   public int backgroundColor;
   public float backgroundAlpha;
   public float shadowAlpha;
   public final int[] colors;
   public final float[] highlights;
   public float ringScale;
   public int ringColor;
   public int lineColor;
   public float lineWidth;
   public float lineAlpha;
   public int dotColor;
   public float dotAlpha;
   public int accentColor;
   public int accentBackgroundColor;
   public float accentAlpha;
   public int badgeColor;
   public float badgeX;
   public float badgeY;
   public float badgeSize;
   public float badgeRadius;

   /**
    * Most starting values match reset(). The exceptions are colors and durations, which stay at 0
    * here, whereas reset() fills them with a per-item colour and with AnimationConfig.durations.
    */
   public AnimState() {
      float[] initialScales = new float[5];
      int index = 0;
      for(int i = 0; i < 5; i++) {
         initialScales[i] = 1.0F;
      }
      this.scales = initialScales;
      float[] initialRadii = new float[5];
      for(; index < 5; index++) {
         initialRadii[index] = 4.2F;
      }
      this.radii = initialRadii;
      this.backgroundColor = -1643790;
      this.backgroundAlpha = 1.0F;
      this.shadowAlpha = 0.12F;
      this.colors = new int[5];
      this.highlights = new float[5];
      this.ringScale = 1.0F;
      this.ringColor = -218340;
      this.lineColor = -12344539;
      this.lineWidth = 1.0F;
      this.lineAlpha = 0.8F;
      this.dotColor = -12344539;
      this.dotAlpha = 0.8F;
      this.accentColor = -218340;
      this.accentBackgroundColor = -1643790;
      this.accentAlpha = 1.0F;
      this.badgeColor = -218340;
      // -1.0 is the starting value for all four badge measures, both here and in reset().
      this.badgeX = -1.0F;
      this.badgeY = -1.0F;
      this.badgeSize = -1.0F;
      this.badgeRadius = -1.0F;
   }

   /**
    * Computes (1 − e) × start + shiftX[index], where start = yStarts[index] − 24 and e =
    * easeOutBack(progress, 1.1). For example, yStarts 100 gives start 76, and e = 0.5 then gives
    * 38 plus the shift.
    */
   public final double getPositionX(int index) {
      double[] steps = AnimationConfig.ySteps;
      double t = this.progress[index];
      double start = AnimationConfig.yStarts[index] + -24.0;
      return (1.0 - AnimationConfig.easeOutBack(t, 1.1)) * start + this.shiftX[index];
   }

   /**
    * Uses the same easing, but start is angles[index] plus the item's offsetY, and shiftY is added
    * at the end.
    */
   public final double getPositionY(int index) {
      double[] steps = AnimationConfig.ySteps;
      double t = this.progress[index];
      double extra = this.offsetY[index];
      double start = AnimationConfig.angles[index] + extra;
      return (1.0 - AnimationConfig.easeOutBack(t, 1.1)) * start + this.shiftY[index];
   }

   /**
    * Values are copied into this instance's own final arrays instead of sharing the other's, so
    * later edits to either state stay separate. pulseFrame is the one reference copied as is, so
    * both states point at the same frame object.
    */
   public final void copyFrom(AnimState other) {
      this.scale = other.scale;
      this.alpha = other.alpha;
      this.rotation = other.rotation;

      for(int i = 0; i < 5; ++i) {
         this.progress[i] = other.progress[i];
         this.offsetY[i] = other.offsetY[i];
         this.durations[i] = other.durations[i];
         this.shiftX[i] = other.shiftX[i];
         this.shiftY[i] = other.shiftY[i];
         this.scales[i] = other.scales[i];
         this.radii[i] = other.radii[i];
         this.colors[i] = other.colors[i];
         this.highlights[i] = other.highlights[i];
      }

      this.backgroundColor = other.backgroundColor;
      this.backgroundAlpha = other.backgroundAlpha;
      this.shadowAlpha = other.shadowAlpha;
      this.mode = other.mode;
      this.pulse = other.pulse;
      this.ringScale = other.ringScale;
      this.ringVisible = other.ringVisible;
      this.ringColor = other.ringColor;
      this.ringCount = other.ringCount;
      this.lineColor = other.lineColor;
      this.lineWidth = other.lineWidth;
      this.lineAlpha = other.lineAlpha;
      this.lineStyle = other.lineStyle;
      this.dotColor = other.dotColor;
      this.dotOffset = other.dotOffset;
      this.dotAlpha = other.dotAlpha;
      this.dotX = other.dotX;
      this.dotY = other.dotY;
      this.pulseFrame = other.pulseFrame;
      this.accentColor = other.accentColor;
      this.accentBackgroundColor = other.accentBackgroundColor;
      this.accentAlpha = other.accentAlpha;
      this.accentVisible = other.accentVisible;
      this.accentStyle = other.accentStyle;
      this.badgeColor = other.badgeColor;
      this.badgeX = other.badgeX;
      this.badgeY = other.badgeY;
      this.badgeSize = other.badgeSize;
      this.touchX = other.touchX;
      this.touchY = other.touchY;
      this.badgeRadius = other.badgeRadius;
   }

   public final void reset() {
      this.scale = 1.0F;
      this.alpha = 1.0F;
      this.rotation = 0.0F;

      for(int i = 0; i < 5; ++i) {
         this.progress[i] = 0.0F;
         this.offsetY[i] = 0.0F;
         // Durations are taken from AnimationConfig.durations and narrowed from double to float.
         this.durations[i] = (float)AnimationConfig.durations[i];
         this.shiftX[i] = 0.0F;
         this.shiftY[i] = 0.0F;
         this.scales[i] = 1.0F;
         this.radii[i] = 4.2F;
         this.colors[i] = -12344539;
         this.highlights[i] = 0.0F;
      }

      this.backgroundColor = -1643790;
      this.backgroundAlpha = 1.0F;
      this.shadowAlpha = 0.12F;
      this.mode = 0;
      this.pulse = 0.0F;
      this.ringScale = 1.0F;
      this.ringVisible = false;
      this.ringColor = -218340;
      this.ringCount = 0;
      this.lineColor = -12344539;
      this.lineWidth = 1.0F;
      this.lineAlpha = 0.8F;
      this.lineStyle = 0;
      this.dotColor = -12344539;
      this.dotOffset = 0.0F;
      this.dotAlpha = 0.8F;
      this.dotX = 0.0F;
      this.dotY = 0.0F;
      this.pulseFrame = null;
      this.accentColor = -218340;
      this.accentBackgroundColor = -1643790;
      this.accentAlpha = 1.0F;
      this.accentVisible = false;
      this.accentStyle = 0;
      this.badgeColor = -218340;
      this.badgeX = -1.0F;
      this.badgeY = -1.0F;
      this.badgeSize = -1.0F;
      this.touchX = 0.0F;
      this.touchY = 0.0F;
      this.badgeRadius = -1.0F;
   }
}
