/*
 * ViewGroup that places a title view and a round amber badge at the pixel rectangles held in
 * bounds and nextBounds, instead of working out positions itself. The constructor builds both
 * children from the menu and item; the badge gets a rounded amber background and a centred 22dp
 * icon. Measuring takes the full size the parent offers and forces each child to exactly its
 * rectangle's rounded size, and layout puts each child at its rectangle. Both rectangles start at
 * zero, so the children have no size until they are set, and new values appear only after another
 * measure and layout.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class MarkerLayout extends ViewGroup {
    /**
     * Title rectangle in this view's own coordinates; its floats are rounded at measure and layout
     * time.
     */
    public Box bounds;
    public final ChatTitleView innerView;
    public final PlusMenuItem model;
    /**
     * Badge rectangle, used the same way as bounds.
     */
    public Box nextBounds;
    public final FixedSizeFrame badgeView;

    public MarkerLayout(PlusMenu menu, PlusMenuItem item) {
        super(menu.activity);
        item.getClass();
        MainActivity activity = menu.activity;
        this.model = item;
        this.innerView = new ChatTitleView(menu, item);
        FixedSizeFrame badge = new FixedSizeFrame(activity, 1);
        AppHub hub = menu.context;
        float radius = hub.dpToPx(23.0f);
        Context ctx = (MainActivity) hub.first;
        badge.setBackground(AppHub.roundedBg(hub, 0, radius, ctx.getColor(R.color.amber), 1.5f, 16));
        badge.addView(new IconView6(menu, item, ctx.getColor(R.color.amber)), new FrameLayout.LayoutParams(hub.dpToPx(22.0f), hub.dpToPx(22.0f), 17));
        // 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, so the badge and its icon are
        // hidden from accessibility services.
        badge.setImportantForAccessibility(4);
        this.badgeView = badge;
        this.bounds = new Box(0.0f, 0.0f, 0.0f, 0.0f);
        this.nextBounds = new Box(0.0f, 0.0f, 0.0f, 0.0f);
        addView(this.innerView);
        addView(this.badgeView);
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent's l, t, r and b are ignored. Each edge is rounded on its own: left 10.4 and
        // right 50.6 become 10 and 51, a width of 41, while onMeasure rounds the difference 40.2
        // to 40.
        final int left = Math.round(this.bounds.left);
        final int top = Math.round(this.bounds.top);
        final int right = Math.round(this.bounds.right);
        final int bottom = Math.round(this.bounds.bottom);
        this.innerView.layout(left, top, right, bottom);
        final int badgeLeft = Math.round(this.nextBounds.left);
        final int badgeTop = Math.round(this.nextBounds.top);
        final int badgeRight = Math.round(this.nextBounds.right);
        final int badgeBottom = Math.round(this.nextBounds.bottom);
        this.badgeView.layout(badgeLeft, badgeTop, badgeRight, badgeBottom);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the spec sizes whatever the mode, so under UNSPECIFIED the measured size can be 0.
        this.setMeasuredDimension(width, height);
        final int innerWidthSpec = MeasureSpec.makeMeasureSpec(Math.round(this.bounds.right - this.bounds.left), MeasureSpec.EXACTLY);
        final int innerHeightSpec = MeasureSpec.makeMeasureSpec(Math.round(this.bounds.bottom - this.bounds.top), MeasureSpec.EXACTLY);
        this.innerView.measure(innerWidthSpec, innerHeightSpec);
        final int badgeWidthSpec = MeasureSpec.makeMeasureSpec(Math.round(this.nextBounds.right - this.nextBounds.left), MeasureSpec.EXACTLY);
        final int badgeHeightSpec = MeasureSpec.makeMeasureSpec(Math.round(this.nextBounds.bottom - this.nextBounds.top), MeasureSpec.EXACTLY);
        this.badgeView.measure(badgeWidthSpec, badgeHeightSpec);
    }
}
