/*
 * Watches a RecyclerView's scrolling and asks a listener for more items whenever the end of the
 * list comes within five positions of view. On every onScrolled call it compares the adapter's
 * item count with the number of attached child views and the first visible position.
 */
package ru.garralia.lib.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private OnLoadMoreListener listener;

    private int previousTotal = 0;
    private boolean loading = true;

    public interface OnLoadMoreListener {
        public static OnLoadMoreListener NO_OP = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        };

        void onLoadMore();
    }

    public EndlessScrollListener(OnLoadMoreListener listener) {
        // A null listener is replaced with NO_OP, so onScrolled can call it without a check.
        this.listener = (listener == null) ? OnLoadMoreListener.NO_OP : listener;
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();

        // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = manager.getItemCount();
        int firstVisibleItem = manager.findFirstVisibleItemPosition();

        // previousTotal keeps the last item count seen while loading was set, and it is updated
        // once the count grows.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        int visibleThreshold = 5;
        // For example, 20 items, 8 children and first visible position 7 give 12 <= 12, so more
        // items are requested. At first visible position 6 the test is 12 <= 11, and nothing
        // happens.
        boolean noMoreDataInList = (totalItemCount - visibleItemCount) <= firstVisibleItem + visibleThreshold;
        // Every scroll near the end is passed on: the listener (PagedListComponent) loads only at the
        // bottom and once per page, so a call it declines must not block the later ones.
        if (noMoreDataInList) {
            if (listener != null) {
                listener.onLoadMore();
            }
            loading = true;
        }
    }
}
