/*
 * Passes each animation frame's float value to the menu's state and then applies it as the menu's
 * progress; an animated value that is not a Float throws at the cast.
 */
package app.core;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final PlusMenu menu;

   public AnimationUpdateListener(PlusMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator a) {
      Object value = a.getAnimatedValue();
      float f = (Float)value;
      this.menu.state.setProgress(f);
      this.menu.applyProgress(f);
   }
}
