/*
 * Computes each item's offsets from its column so that every gap between neighbors adds up to the
 * spacing.
 */
package com.zaldelix.handigo.configuration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the items of a grid of spanCount columns; the first headerCount items get
 * none. With includeEdge the outer edges are spaced too.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;
    private int mHeaderCount;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
        mHeaderCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - mHeaderCount;
        // Also catches a view with no adapter position (-1) during removal, which then gets no
        // offsets.
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;

        if (mIncludeEdge) {
            // With 3 columns and spacing 30, the columns get left/right 30/10, 20/20 and 10/30, so
            // every inner gap is 10+20 or 20+10.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // The same grid gets 0/20, 10/10 and 20/0; each inner gap still sums to the spacing
            // under integer division, as one column's right and the next column's left share the
            // same rounded term.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
