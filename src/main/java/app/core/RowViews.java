/*
 * Holds one vanishing row of the overlay: its message id, view, normal background and timer
 * start and length, plus the views and flags that are assigned after construction.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import app.core.functions.Supplier;

public final class RowViews {
	public final String messageId;
	public final View view;
	public final Drawable normalBg;
	public final long timerStart;
	public final long timerSecs;
	public TextView label;
	public TextView stateView;
	public ArcProgressDrawable ring;
	public VanishLabel lastNotice;
	public WipeGuard pendingLabel;
	public boolean timed;
	public boolean backgroundSet;
	public Supplier onShown;
	public boolean rightSide;

	/**
	 * Only the final fields are set here; the rest start null or false.
	 */
	public RowViews(String id, View view, Drawable icon, long start, long end) {
		this.messageId = id;
		this.view = view;
		this.normalBg = icon;
		this.timerStart = start;
		this.timerSecs = end;
	}
}
