/*
 * Holds list decorations in a holder class that cannot be instantiated. The one decoration
 * reserves space under each row in getItemOffsets and paints over that space in onDrawOver. Both
 * methods pick out the last row by comparing against the adapter's item count.
 */
package com.garlevio.android.voicestorm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decorations for lists.
 */
public final class ItemDecorations {
    private ItemDecorations() {
    }

    /**
     * Leaves bottomSpacing below the last item, so a view laid over the list's bottom does not
     * cover it, and draws a divider of dividerHeight in dividerColor below every other item.
     */
    public static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int bottomSpacing;
        private final int dividerHeight;
        /**
         * One fill paint, coloured once in the constructor and reused for every divider drawn.
         */
        private final Paint paint = new Paint();

        public BottomSpacingDecoration(int bottomSpacing, int dividerHeight, @ColorInt int dividerColor) {
            this.bottomSpacing = bottomSpacing;
            this.dividerHeight = dividerHeight;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dividerColor);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Cleared first, so the early return below leaves a view with no adapter position with
            // no offsets at all.
            outRect.setEmpty();
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Example: with 5 items, position 4 gets bottomSpacing and positions 0 to 3 get
            // dividerHeight, the gap that onDrawOver fills.
            outRect.bottom = position == state.getItemCount() - 1 ? bottomSpacing : dividerHeight;
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Without a positive height no divider gap exists, so the drawing loop is skipped.
            if (dividerHeight <= 0) {
                return;
            }
            // Dividers span the list's inner width, between its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                    continue;
                }
                // Drawn from the child's bottom edge down by dividerHeight, exactly over the gap
                // getItemOffsets reserved below it.
                int top = child.getBottom();
                c.drawRect(left, top, right, top + dividerHeight, paint);
            }
        }
    }
}
