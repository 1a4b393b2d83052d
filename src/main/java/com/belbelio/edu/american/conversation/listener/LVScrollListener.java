/*
 * Turns AbsListView scroll callbacks into up and down events by comparing each first visible
 * position with the one before it. onScrollStateChanged does nothing, so only changes of position
 * count.
 */
package com.belbelio.edu.american.conversation.listener;

import android.widget.AbsListView;

/**
 * Reports the direction of list scrolling: up while the first visible position grows, down
 * while it shrinks.
 */
public class LVScrollListener implements AbsListView.OnScrollListener {

    private final OnScrollListener listener;
    /**
     * Starts at 0, so the first onScroll of a list opened past its top reports onScrollUp. Equal
     * positions report nothing, so a scroll inside one row is silent.
     */
    private int lastFirstVisible;

    public LVScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > lastFirstVisible) {
            listener.onScrollUp();
        } else if (firstVisibleItem < lastFirstVisible) {
            listener.onScrollDown();
        }
        lastFirstVisible = firstVisibleItem;
    }

    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }
}
