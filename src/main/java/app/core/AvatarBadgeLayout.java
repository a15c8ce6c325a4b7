package app.core;

import android.view.View;
import android.widget.FrameLayout;

import app.ghostline.chat.MainActivity;

/**
 * Lays out the first child as a centred square of side min(size, width, height), and the second
 * child as a smaller square centred on the same point. Other children are not placed by this
 * layout.
 */
public final class AvatarBadgeLayout extends FrameLayout {
   public final int size;

   public AvatarBadgeLayout(MainActivity activity, int size) {
      super(activity);
      this.size = size;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int width = right - left;
      int height = bottom - top;
      // For example, size 170 in a 200 by 150 area gives side 150, x 25 and y 0.
      int side = Math.min(this.size, Math.min(width, height));
      if (this.getChildCount() > 0) {
         View avatar = this.getChildAt(0);
         avatar.measure(View.MeasureSpec.makeMeasureSpec(side, 1073741824),
               View.MeasureSpec.makeMeasureSpec(side, 1073741824));
         int x = (width - side) / 2;
         int y = (height - side) / 2;
         avatar.layout(x, y, x + side, side + y);
      }

      if (this.getChildCount() > 1) {
         View badge = this.getChildAt(1);
         // The second child is centred at 54/170 of the first child's side.
         int badgeSide = (int) ((float) side * 54.0F / 170.0F);
         badge.measure(View.MeasureSpec.makeMeasureSpec(badgeSide, 1073741824),
               View.MeasureSpec.makeMeasureSpec(badgeSide, 1073741824));
         int x = (width - badgeSide) / 2;
         int y = (height - badgeSide) / 2;
         badge.layout(x, y, x + badgeSide, badgeSide + y);
      }
   }
}
