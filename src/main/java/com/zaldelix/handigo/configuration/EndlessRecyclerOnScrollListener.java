/*
 * Paging trigger for a list laid out by the given LinearLayoutManager; subclasses implement
 * onLoadMore to fetch and append a page. Its state lives in this instance and the page number is
 * never reset, so a list that restarts from page 1 needs a new listener.
 */
package com.zaldelix.handigo.configuration;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page (the first page is 1) when the last item is visible. The
 * count kept after onLoadMore includes a progress row that it adds, so the next call waits until
 * the count has changed (that page's rows came, or the row went after a failure) and the list's
 * end has left the screen.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts true so the first scroll only records the item count instead of asking for page 2.
     */
    private boolean mLoading = true;
    private int mPreviousTotal = 0;
    private int mVisibleThreshold = 1;
    private int mCurrentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // With the threshold of 1 and 20 items, the end counts as visible once position 19 is on
        // screen.
        boolean endVisible = lastVisibleItem >= totalItemCount - mVisibleThreshold;

        if (mLoading && totalItemCount != mPreviousTotal && !endVisible) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }
        if (!mLoading && totalItemCount > 0 && endVisible) {
            mLoading = true;
            onLoadMore(++mCurrentPage);
            mPreviousTotal = mLinearLayoutManager.getItemCount();
        }
    }

    public abstract void onLoadMore(int currentPage);
}
