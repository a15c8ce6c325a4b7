/*
 * A frame layout tagged "you-band" that hosts one label over a fill-bar background and measures
 * itself to a fixed 48dp band plus an inset from ListenerRegistry2. While attached, it keeps its
 * TaskRunner3 listener in ListenerRegistry2.listeners and removes it on detach, so the registry
 * only holds listeners of attached bands.
 */
package app.core;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class YouBandLayout extends FrameLayout {
   public final float density;
   public final TaskRunner3 attachListener;

   public YouBandLayout(MainActivity activity, TextView label) {
      super(activity);
      this.density = activity.getResources().getDisplayMetrics().density;
      Typeface.MONOSPACE.getClass();
      this.attachListener = new TaskRunner3(this, 19);
      this.setTag("you-band");
      int fillColor = activity.getColor(R.color.bar_fill);
      int hairlineColor = activity.getColor(R.color.bar_hairline);
      ComputedCount callback = new ComputedCount(this.density);
      RoundedBackground background = new RoundedBackground(fillColor, hairlineColor, callback, false);
      this.setBackground(background);
      // 48dp converted to pixels and rounded, so at density 2.0 the label is 96px tall.
      int height = Math.round(48.0F * this.density);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height, 8388659);
      this.addView(label, params);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // addIfAbsent keeps a repeated attach from registering the listener twice, and requestLayout
      // then remeasures with the inset that is current at attach time.
      ListenerRegistry2.listeners.addIfAbsent(this.attachListener);
      this.requestLayout();
   }

   @Override
   public final void onDetachedFromWindow() {
      ListenerRegistry2.listeners.remove(this.attachListener);
      super.onDetachedFromWindow();
   }

   @Override
   public final void onMeasure(int widthSpec, int heightSpec) {
      // Fixed band height plus the current inset.
      int height = Math.round(48.0F * this.density);
      float density = this.density;
      // The inset depends on density and ListenerRegistry2.generation, so the band's total height
      // follows the registry's current state on every measure.
      height += ListenerRegistry2.computeInset(density, ListenerRegistry2.generation);
      heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
      super.onMeasure(widthSpec, heightSpec);
   }
}
