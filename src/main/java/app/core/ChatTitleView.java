/*
 * A view group that measures and places one text label of up to two lines. Its width is the
 * label's width plus startPadding on each side. Its height is the label's height plus
 * verticalPadding above and below, with the label centred vertically.
 */
package app.core;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ghostline.chat.R;

/**
 * A title label of up to two lines, padded horizontally and vertically centered.
 */
public final class ChatTitleView extends ViewGroup {
	public final TextView titleView;
	public final int startPadding;
	public final int verticalPadding;
	public ChatTitleView(PlusMenu menu, PlusMenuItem item) {
		super(menu.activity);
        TextView title = AppHub.makeTextView(menu.context,
                menu.menuHost.formatString(item.iconRes),
                14.0f, R.color.text, false, false, 0.0f, 600,
                56);
        title.setMaxLines(2);
		title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
        this.titleView = title;
        AppHub g2 = menu.context;
		this.startPadding = g2.dpToPx(10.0F);
        this.verticalPadding = g2.dpToPx(6.0F);
		g2.dpToPx(5.3F);
		// Accessibility services skip the label as well as this view.
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		addView(title);
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rounding up the bottom half keeps odd heights exact. Example: height 31 with centerY 50
		// places the label from 35 to 66.
		int centerY = (b - t) / 2;
        int y = centerY - titleView.getMeasuredHeight() / 2;
		titleView.layout(startPadding, y, startPadding + titleView.getMeasuredWidth(), centerY + (titleView.getMeasuredHeight() + 1) / 2);
	}

	@Override
	public final void onMeasure(int ws, int hs) {
        // The label may use the given width minus padding on both sides, never less than 0. For
        // example, 300 px with 20 px padding leaves 260 px. The height spec of 0 is UNSPECIFIED.
        int u = Math.max(0, MeasureSpec.getSize(ws) - startPadding * 2);
        titleView.measure(MeasureSpec.makeMeasureSpec(u, MeasureSpec.AT_MOST), 0);
        int s = verticalPadding * 2 + Math.max(titleView.getMeasuredHeight(), 0);
		setMeasuredDimension(startPadding * 2 + titleView.getMeasuredWidth(), s);
	}
}
