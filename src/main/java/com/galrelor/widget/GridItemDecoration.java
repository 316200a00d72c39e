/*
 * Gives a grid of mSpanCount columns equal gaps: horizontal offsets are split so every column
 * gives up the same width, and rows get half the gap above and below, except above the first row
 * and below the last.
 */
package com.galrelor.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的单元格之间间隔修饰
 */

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Must be positive; the modulo operations throw on zero.
     */
    private int mSpanCount;
    private int mSpace;

    public GridItemDecoration(int spanCount, int space) {
        this.mSpanCount = spanCount;
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 1-based position, so the first column leaves remainder 1 and the last column remainder
        // 0.
        int itemPosition = parent.getChildAdapterPosition(view) + 1;
        int childCount = state.getItemCount();
        // Number of items in the last row: 7 items in 3 columns gives 1, 6 items gives 3.
        int lastSize = childCount % mSpanCount > 0 ? childCount % mSpanCount : mSpanCount;
        // Column c of n gets left c*space/n and right space-(c+1)*space/n, so every column gives
        // up the same width, and a single column none.
        int column = (itemPosition - 1) % mSpanCount;

        // With 3 columns and space 30: first column right 20, middle left 10 and right 10, last
        // column left 20.
        if (itemPosition % mSpanCount == 1) {
            //左边
            outRect.right = mSpace - mSpace / mSpanCount;
            if (itemPosition - mSpanCount > 0) {
                //上边
                outRect.top = mSpace / 2;
            }

            // Bottom gap unless in the last row: with 7 items and lastSize 1, position 6 gives 7 -
            // 6 = 1 and gets one, position 7 gives 0 and does not.
            if (childCount - itemPosition >= lastSize) {
                //下边
                outRect.bottom = mSpace / 2;
            }
        } else if (itemPosition % mSpanCount == 0) {
            //右边
            outRect.left = (mSpanCount - 1) * mSpace / mSpanCount;
            if (itemPosition - mSpanCount > 0) {
                //上边
                outRect.top = mSpace / 2;
            }

            if (childCount - itemPosition >= lastSize) {
                //下边
                outRect.bottom = mSpace / 2;
            }
        } else {
            //中间
            outRect.left = column * mSpace / mSpanCount;
            outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
            if (itemPosition - mSpanCount > 0) {
                //上边
                outRect.top = mSpace / 2;
            }

            if (childCount - itemPosition >= lastSize) {
                //下边
                outRect.bottom = mSpace / 2;
            }
        }
    }
}
