/*
 * Draws solid-colour horizontal dividers between RecyclerView rows and reserves room for them.
 * getItemOffsets gives each row a bottom gap of dividerHeight, and gives the row at adapter
 * position 0 a top gap as well. onDrawOver then paints a dividerColor rectangle into the gap under
 * each visible child, and above the first visible child when drawFirst is set. The two nested
 * subclasses keep those offsets but replace the first row's top gap, or the last row's bottom gap,
 * with a separate spacing value.
 */
package com.garlevio.android.voicestorm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private boolean omitLast = false;
	private boolean drawFirst = false;
	private int dividerHeight;
	@ColorInt
	private int dividerColor;

	public DividerItemDecoration(int dividerHeight,
	                             @ColorInt int dividerColor) {
		this.dividerHeight = dividerHeight;
		this.dividerColor = dividerColor;
	}

	public void setDrawFirst(boolean drawFirst) {
		this.drawFirst = drawFirst;
	}

	public void setOmitLast(boolean omitLast) {
		this.omitLast = omitLast;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.setEmpty();

		// Uses the adapter position, not the child index, so the top gap follows the data's first
		// row wherever it is scrolled.
		int position = parent.getChildViewHolder(view).getAdapterPosition();

		if ( position == 0 )
			outRect.top = dividerHeight;
		// Any position below the item count passes, so every bound row gets the bottom gap; with
		// 10 items, positions 0 to 9 all do.
		if ( position < parent.getAdapter().getItemCount() )
			outRect.bottom = dividerHeight;
	}


	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		// init Paint once, to use in loop
		Paint drawPaint = new Paint();
		drawPaint.setStyle(Paint.Style.FILL);
		drawPaint.setColor(dividerColor);

		int childCount = parent.getChildCount();

		for (int n = 0; n < childCount; n++) {
			View child = parent.getChildAt(n);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// n counts visible children, so this is the topmost visible row, not necessarily
			// adapter position 0; the strip is dividerHeight tall and ends at the child's top
			// margin edge.
			if ( (n == 0) && drawFirst ) {
				int top = child.getTop() - params.topMargin;
				int bottom = top - dividerHeight;

				c.drawRect(left, bottom, right, top, drawPaint);
			}

			// With omitLast the last visible child gets no divider; otherwise every child gets
			// one, starting at its bottom margin edge.
			if ((!omitLast) || ((n + 1) != childCount)) {
				int top = child.getBottom() + params.bottomMargin;
				int bottom = top + dividerHeight;

				c.drawRect(left, top, right, bottom, drawPaint);
			}
		}
	}


	public static class TopSpacingDecoration extends DividerItemDecoration {
		int spacing;

		public TopSpacingDecoration(int spacing, int dividerHeight, @ColorInt int dividerColor) {
			super(dividerHeight, dividerColor);
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Overwrites the top gap the parent set for position 0; spacing 24 with dividerHeight
			// 2 leaves a 24-pixel top gap.
			if(parent.getChildAdapterPosition(view) == 0) {
				outRect.top = spacing;
			}
		}
	}

	public static class BottomSpacingDecoration extends DividerItemDecoration {
		int spacing;

		public BottomSpacingDecoration(int spacing, int dividerHeight, @ColorInt int dividerColor) {
			super(dividerHeight, dividerColor);
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Overwrites the bottom gap of the last adapter item, so the list ends with spacing
			// instead of a divider-sized gap.
			if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ) {
				outRect.bottom = spacing;
			}
		}
	}
}
