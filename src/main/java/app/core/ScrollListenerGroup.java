/*
 * Forwards each AbsListView scroll callback to every listener in listeners, in array order. The
 * array must be set before the first callback, or both methods throw NullPointerException; an
 * empty array makes them do nothing.
 */
package app.core;

import android.widget.AbsListView;

public final class ScrollListenerGroup implements AbsListView.OnScrollListener {
    public AbsListView.OnScrollListener[] listeners;

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : this.listeners) {
            listener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int state) {
        for (AbsListView.OnScrollListener listener : this.listeners) {
            listener.onScrollStateChanged(absListView, state);
        }
    }
}
