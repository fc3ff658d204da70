/*
 * Measures a RecyclerView's linear list when its size isn't fixed in both directions, so the list
 * can wrap its content. onMeasure walks the items along the orientation. It measures each child
 * through measureChild and adds its size until the parent's limit is reached, then adds padding
 * and clamps to any AT_MOST bound. measuredSizes carries the last child size between iterations
 * and between calls. seedMeasuredSizes fills it with a default only while it is all zero, and
 * setOrientation zeroes it again; after setFixedChildSize, items are no longer measured and each
 * adds the stored size.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager
{
	/**
	 * Static, so a single reflection failure in any instance turns marking off for every instance.
	 */
	private static boolean insetsHackEnabled = true;  //once we fail at reflection, give up permanently
	/**
	 * Looked up on first use in markInsetsDirty and reused by all later calls.
	 */
	private static java.lang.reflect.Field insetsDirtyField = null;
	private final RecyclerView recyclerView = null;
	private boolean sizeLocked;  //set once a fixed child size is given, skips measuring children.
	/**
	 * Width and height of the last measured child, with {0, 0} meaning unset; onMeasure reads it
	 * for every item, including items it doesn't measure.
	 */
	private final int[] measuredSizes = new int[2];
	/**
	 * Extent along the orientation that seedMeasuredSizes uses; 100 until setFixedChildSize
	 * changes it.
	 */
	private int fixedChildSize = 100;
	private int overScrollState = View.OVER_SCROLL_ALWAYS;
	/**
	 * Scratch rect reused to receive the decoration insets in measureChild.
	 */
	private final Rect tempRect = new Rect();
	/**
	 * Seeds only when both entries are zero, so sizes already measured are kept. Example: vertical
	 * with widthSize 1080 gives {1080, 100}, the full width and the fixed extent; horizontal with
	 * heightSize 300 gives {100, 300}.
	 */
	private void seedMeasuredSizes(final int widthSize, final int heightSize, final boolean isOrientationVertical)
	{
		if (measuredSizes[0] == 0 && measuredSizes[1] == 0)
			if (isOrientationVertical) {
				measuredSizes[0] = widthSize;
				measuredSizes[1] = fixedChildSize;
			}
			else {
				measuredSizes[0] = fixedChildSize;
				measuredSizes[1] = heightSize;
			}
	}
	public LinearLayoutManager(final Context context)
	{
		super(context);
	}
	public LinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout)
	{
		super(context, orientation, reverseLayout);
	}
	/**
	 * Measures the child at position as the list would lay it out. It writes width and height,
	 * including decorations and margins, to sizesOut[0] and sizesOut[1], then recycles the view so
	 * the measurement leaves no child behind.
	 */
	private void measureChild(final RecyclerView.Recycler recycler, final int position,
	                          final int widthSpecInCaseTwoDLayoutManager, final int heightSpecInCaseTwoDLayoutManager, final int[] sizesOut)
	{
		final View v;
		try
		{
			v = recycler.getViewForPosition(position);
		}
		catch (final IndexOutOfBoundsException ignored)
		{
			// When the recycler can't supply a view for this position, sizesOut keeps its previous
			// values and the caller adds the last measured size again.
			return;
		}
		final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
		final int hPadding = getPaddingLeft() + getPaddingRight();
		final int vPadding = getPaddingTop() + getPaddingBottom();
		final int hMargin = lp.leftMargin + lp.rightMargin;
		final int vMargin = lp.topMargin + lp.bottomMargin;
		// Marking the insets dirty here makes the next line recompute the decorations instead of
		// reusing earlier values.
		markInsetsDirty(lp);
		calculateItemDecorationsForChild(v, tempRect);
		final int hDecoration = getRightDecorationWidth(v) + getLeftDecorationWidth(v);
		final int vDecoration = getTopDecorationHeight(v) + getBottomDecorationHeight(v);
		// Padding, margins and decorations are subtracted from the parent spec before the child
		// spec is built for each axis.
		final int widthSpec = getChildMeasureSpec(widthSpecInCaseTwoDLayoutManager,
				hPadding + hMargin + hDecoration, lp.width, canScrollHorizontally());
		final int heightSpec = getChildMeasureSpec(heightSpecInCaseTwoDLayoutManager,
				vPadding + vMargin + vDecoration, lp.height, canScrollVertically());
		v.measure(widthSpec, heightSpec);
		// Decorated size plus margins: the full space the item takes in the list.
		sizesOut[0] = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
		sizesOut[1] = getDecoratedMeasuredHeight(v) + lp.bottomMargin + lp.topMargin;
		// Marked dirty again so the insets computed for this measurement are recomputed when the
		// view is used later.
		markInsetsDirty(lp);
		recycler.recycleView(v);
	}
	private static void disableInsetsHack()
	{
		insetsHackEnabled = false;
	}
	/**
	 * Sets the params' insets flag through reflection, caching the Field on first use. Any
	 * exception, such as NoSuchFieldException from getDeclaredField, turns marking off through
	 * disableInsetsHack, and later calls return at once.
	 */
	private static void markInsetsDirty(final RecyclerView.LayoutParams lp)
	{
		if (!insetsHackEnabled)
			return;
		//forces RecyclerView to recompute the decoration insets of the child
		try
		{
			if (insetsDirtyField == null)
			{
				insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
				insetsDirtyField.setAccessible(true);
			}
			insetsDirtyField.set(lp, true);
		}
		catch (final Exception ignored)
		{
			disableInsetsHack();
		}
	}
	//positions beyond the state's item count are not measured
	private void skipPosition(final int position)
	{
	}
	/**
	 * Spec with size 0 and mode UNSPECIFIED, which leaves a child free to take any size on that
	 * axis.
	 */
	public static int unspecifiedMeasureSpec()
	{
		return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}
	@Override
	public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec)
	{
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		final boolean widthSpecified = widthMode != View.MeasureSpec.UNSPECIFIED;
		final boolean heightSpecified = heightMode != View.MeasureSpec.UNSPECIFIED;
		final boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
		final boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;
		final int unspecifiedMeasureSpec = unspecifiedMeasureSpec();
		if (widthExact && heightExact)  //everything specified
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		else
		{
			int width = 0;
			int height = 0;
			final boolean isOrientationVertical = getOrientation() == VERTICAL;
			// Gives the loop a size to add for items it doesn't measure, for example once
			// sizeLocked is set.
			seedMeasuredSizes(widthSize, heightSize, isOrientationVertical);
			recycler.clear();
			final int stateItemCount = state.getItemCount();
			final int layoutManagerItemCount = getItemCount();
			// Iterates up to the adapter's count but measures only positions below the state's
			// count; any other position adds whatever measuredSizes last held.
			for (int i = 0; i < layoutManagerItemCount; i++)
			{
				if (isOrientationVertical)
				{
					if (!sizeLocked)
						if (i < stateItemCount)
							measureChild(recycler, i, widthSize, unspecifiedMeasureSpec, measuredSizes);
						else
							skipPosition(i);
					height += measuredSizes[1];
					if (i == 0)
						width = measuredSizes[0];
					// Example: vertical with AT_MOST 500 and items 120 high stops after the fifth
					// item, because 600 >= 500; later items never count.
					if (heightSpecified && (height >= heightSize))
						break;
				}
				else  //horizontal layout manager
				{
					if (!sizeLocked)
						if (i < stateItemCount)
							measureChild(recycler, i, unspecifiedMeasureSpec, heightSize, measuredSizes);
						else
							skipPosition(i);
					width += measuredSizes[0];
					if (i == 0)
						height = measuredSizes[1];
					// Same stop rule as the vertical case, applied to the width.
					if (widthSpecified && (width >= widthSize))
						break;
				}
			}
			int finalMeasuredWidth;
			if (widthExact)  //fully specified, do not grow
				finalMeasuredWidth = widthSize;
			else
			{
				// UNSPECIFIED keeps the full content plus padding, while AT_MOST clamps it below.
				// Continuing the example, 600 plus 16 of padding gives min(616, 500) = 500.
				finalMeasuredWidth = width + getPaddingLeft() + getPaddingRight();
				if (widthSpecified)
					finalMeasuredWidth = Math.min(finalMeasuredWidth, widthSize);  //specified with AT_MOST, do not grow
			}
			int finalMeasuredHeight;
			if (heightExact)  //fully specified, do not grow
				finalMeasuredHeight = heightSize;
			else
			{
				finalMeasuredHeight = height + getPaddingTop() + getPaddingBottom();
				if (heightSpecified)
					finalMeasuredHeight = Math.min(finalMeasuredHeight, heightSize);  //specified with AT_MOST, do not grow
			}
			setMeasuredDimension(finalMeasuredWidth, finalMeasuredHeight);
			if (recyclerView != null)
				if (overScrollState == View.OVER_SCROLL_IF_CONTENT_SCROLLS)  //allow overscroll only when the content is larger than the view
				{
					final boolean canScroll = (isOrientationVertical && heightSpecified && (finalMeasuredHeight >= heightSize)) ||
							(!isOrientationVertical && widthSpecified && (finalMeasuredWidth >= widthSize));
					ViewCompat.setOverScrollMode(recyclerView, canScroll
							? View.OVER_SCROLL_ALWAYS
							: View.OVER_SCROLL_NEVER);
				}
		}
	}
	/**
	 * Turns per-child measuring off for good, requests layout only when the value changes, and
	 * returns this for chaining. Because seeding happens only while measuredSizes is all zero, the
	 * value is picked up only before any child is measured or after an orientation change.
	 */
	public LinearLayoutManager setFixedChildSize(final int fixedChildSize)
	{
		sizeLocked = true;
		if (this.fixedChildSize != fixedChildSize)
		{
			this.fixedChildSize = fixedChildSize;
			requestLayout();
		}
		return this;
	}
	@Override
	public void setOrientation(final int orientation)
	{
		// The null check covers a call made by the superclass constructor before this class's
		// fields are assigned. Zeroing the sizes lets seedMeasuredSizes fill them again for the
		// new orientation.
		if ((measuredSizes != null) && (getOrientation() != orientation))
		{
			measuredSizes[0] = 0;  //clear flag set in seedMeasuredSizes().
			measuredSizes[1] = 0;
		}
		super.setOrientation(orientation);
	}
}
