/*
 * Holds a row's key, view, icon and start/end range, plus child views and flags that are assigned
 * after construction.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import app.core.functions.Supplier;

public final class RowViews {
	public final String key;
	public final View view;
	public final Drawable icon;
	public final long start;
	public final long end;
	public TextView titleView;
	public TextView subtitleView;
	public ArcProgressDrawable arc;
	public VanishLabel label;
	public WipeGuard guard;
	public boolean pressed;
	public boolean enabled;
	public Supplier task;
	public boolean selected;

	/**
	 * Only the final fields are set here; the rest start null or false.
	 */
	public RowViews(String id, View view, Drawable icon, long start, long end) {
		this.key = id;
		this.view = view;
		this.icon = icon;
		this.start = start;
		this.end = end;
	}
}
