package com.belbelio.edu.american.conversation.listener;

import android.view.View;
import android.widget.AbsListView;

/**
 * Asks for the next page when the last row shows. The caller loads page 0 and reports every page
 * that arrives through setHasMore, which also counts the pages.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int pagesLoaded;
    /**
     * False until the first setHasMore call, so nothing is requested before page 0 arrives.
     */
    private boolean hasMore;
    // Row count when the last page was asked for: no second request until the list changes.
    private int requestedTotal = -1;

    public abstract void onLoadMore(int page, int totalItemsCount);

    public abstract void onSwipeRefresh(boolean enable);

    public void resetState() {
        pagesLoaded = 0;
        hasMore = false;
        requestedTotal = -1;
    }

    /**
     * Each call counts one page. After pages 0 and 1 have arrived pagesLoaded is 2, so the next
     * onLoadMore asks for page 2.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        pagesLoaded++;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        // True only when the first row is visible with its top at the list's top, or when there
        // are no rows, so refresh is allowed only there.
        onSwipeRefresh(firstVisibleItem == 0 && (first == null || first.getTop() == 0));
        if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != requestedTotal) {
            requestedTotal = totalItemCount;
            onLoadMore(pagesLoaded, totalItemCount);
        }
    }
}
