package com.norrolor.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of the given size (in pixels) between the items of a list: half of it on each side of
 * every item, so an item's centre stays the centre of the space it takes.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int half = space / 2;
        if (parent.getLayoutManager() != null && parent.getLayoutManager().canScrollVertically()) {
            outRect.set(0, half, 0, half);
        } else {
            outRect.set(half, 0, half, 0);
        }
    }
}
