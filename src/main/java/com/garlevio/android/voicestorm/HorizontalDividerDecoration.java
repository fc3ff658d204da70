/*
 * Adds vertical divider gaps between the items of a horizontal RecyclerView. getItemOffsets
 * reserves dividerWidth to the right of each item, and to the left of position 0 when drawLeading
 * is set. onDrawOver paints into those gaps only when dividerPaint is non-null. It draws a
 * full-height strip after each visible child, and before the first one when leading is on.
 */
package com.garlevio.android.voicestorm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerWidth;
    private boolean drawLeading;
    private boolean omitLast;

    public HorizontalDividerDecoration(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public HorizontalDividerDecoration setDrawLeading(boolean drawLeading) {
        this.drawLeading = drawLeading;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.setEmpty();

        outRect.right = dividerWidth;

        int position = parent.getChildViewHolder(view).getAdapterPosition();

        // The leading case is checked first, so with drawLeading, position 0 keeps its right gap
        // even if it is also the last item under omitLast.
        if (position == 0 && drawLeading) {
            outRect.left = dividerWidth;
        } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1 && omitLast) {
            outRect.right = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c,
                           @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
        if (dividerPaint == null) {
            return;
        }

        int childCount = parent.getChildCount();
        // Lowering the count skips the last visible child entirely, both its trailing strip and,
        // when it is the only child, the leading one.
        if (omitLast) {
            childCount--;
        }

        // Strips span the parent's height inside its vertical padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        for (int n = 0; n < childCount; n++) {
            View child = parent.getChildAt(n);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (n == 0 && drawLeading) {
                // The leading strip ends at the first child's left margin edge and extends
                // dividerWidth pixels further left.
                int left = child.getLeft() - params.leftMargin;
                int right = left - dividerWidth;
                c.drawRect(right, top, left, bottom, dividerPaint);
            }

            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
