/*
 * Scroll listener that asks the overlay controller to refresh its rows on every onScroll callback,
 * ignoring the positions passed in.
 */
package app.core;

import android.widget.AbsListView;

public final class ScrollLoader implements AbsListView.OnScrollListener {

	public final ChatOverlayController target;

	public ScrollLoader(ChatOverlayController target) {
		this.target = target;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		target.refreshRows();
	}

	/**
	 * Changes of scroll state are ignored; only onScroll triggers a refresh.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
