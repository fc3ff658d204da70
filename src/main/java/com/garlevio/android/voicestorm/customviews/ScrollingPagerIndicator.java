/*
 * Draws at most five dots for a ViewPager's pages and shifts which pages they stand for, so the
 * selected page always has a dot. attachToPager registers two listeners: a page selection updates
 * currentPage and redraws, and an adapter change re-reads the page count and remeasures. onMeasure
 * sizes the view from that count and the density-scaled dot size. onDraw picks the window of pages
 * and paints their dots, highlighting the current one.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one for each page, with the current page's dot highlighted;
 * when there are more pages than dots, the dots shown scroll with the pages.
 */
public class ScrollingPagerIndicator extends View {
    private static final int MAX_VISIBLE_DOTS = 5;
    private static final float DOT_DP = 6f;
    private static final float SPACING_DP = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot diameter and gap in pixels, fixed at construction from the display density; at density 2
     * both are 12.
     */
    private final float dotSize;
    private final float spacing;
    /**
     * Unselected dots are translucent white and the selected one is opaque white.
     */
    private final int dotColor = 0x66FFFFFF;
    private final int selectedDotColor = Color.WHITE;

    @Nullable
    private ViewPager pager;
    private int pageCount;
    private int currentPage;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener =
            (viewPager, oldAdapter, newAdapter) -> updatePageCount();

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = DOT_DP * density;
        spacing = SPACING_DP * density;
    }

    /**
     * Follows the pager's pages and its current page from now on.
     */
    public void attachToPager(@NonNull ViewPager pager) {
        // Unhooking the previous pager stops it from changing this indicator's state after a
        // switch.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageChangeListener);
            this.pager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        // The current item is read now because onPageSelected reports only later changes.
        currentPage = pager.getCurrentItem();
        updatePageCount();
    }

    private void updatePageCount() {
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        pageCount = adapter != null ? adapter.getCount() : 0;
        // Layout is requested as well as a redraw because the measured width depends on the page
        // count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = Math.min(pageCount, MAX_VISIBLE_DOTS);
        // The width covers the visible dots and the gaps between them: 5 dots of 12px with 4 gaps
        // of 12px give 108px, before padding; with no pages it is 0.
        int width = dots > 0 ? Math.round(dots * dotSize + (dots - 1) * spacing) : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.round(dotSize) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dots = Math.min(pageCount, MAX_VISIBLE_DOTS);
        // With one page or none, nothing is drawn, though onMeasure still reserves one dot's
        // height and, for one page, one dot's width.
        if (dots <= 1) {
            return;
        }
        // The first dot shown keeps the current page inside the visible window
        int first = Math.max(0, Math.min(currentPage - dots / 2, pageCount - dots));
        float radius = dotSize / 2f;
        float cy = getPaddingTop() + radius;
        float contentWidth = dots * dotSize + (dots - 1) * spacing;
        // The dots are centred in the view's full width, so left and right padding affect only the
        // measured size; startX is the centre of the first dot.
        float startX = (getWidth() - contentWidth) / 2f + radius;
        for (int i = 0; i < dots; i++) {
            paint.setColor(first + i == currentPage ? selectedDotColor : dotColor);
            canvas.drawCircle(startX + i * (dotSize + spacing), cy, radius, paint);
        }
    }
}
