/*
 * Replaces the collapsing toolbar's built-in title with a logo and title that it paints itself,
 * moving each between a position taken from expanded views and one taken from the toolbar's own
 * child views. In onLayout, which needs an AppBarLayout parent, it records both rectangles for
 * each item in its own coordinates and registers for offset changes. onOffsetChanged turns the
 * scroll offset into a 0..1 fraction, and each helper interpolates a draw rectangle from it. draw
 * then paints from those rectangles. setTitle pushes the text into the toolbar, finds the
 * toolbar's logo and title views again and hides them, so only the painted copies show.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.toyota.one.R;

public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Copy of the last title passed to setTitle; getTitle returns this rather than the superclass
     * value, and onLayout and TitleHelper read it.
     */
    private CharSequence title;
    private Drawable logo;
    /**
     * Total scroll range of the parent AppBarLayout, refreshed on every layout and used as the
     * divisor in calculateScrollFraction.
     */
    private int scrollRange;
    /**
     * Last collapse fraction: 0 when fully expanded, 1 when fully collapsed.
     */
    private float scrollFraction;

    private LogoHelper logoHelper;
    private TitleHelper titleHelper;

    /**
     * Views whose positions give the expanded start points; a helper is built only when its view
     * is non-null.
     */
    private ImageView expandedLogoView;
    private TextView expandedTitleView;
    /**
     * Toolbar child views found by captureToolbarViews; their positions give the collapsed end
     * points.
     */
    private ImageView toolbarLogoView;
    private TextView toolbarTitleView;

    public MyCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    /**
     * Finds the toolbar's own logo and title views by their traits, since they have no ids. The
     * logo is a plain ImageView (ImageButton is excluded) at top 0 with no id, matched only when
     * the toolbar has a logo. The title is a TextView with no id whose text equals the toolbar's
     * title. If several children match, the last one wins.
     */
    private void captureToolbarViews(Toolbar toolbar) {
        // Both are reset first, so a null toolbar, or one with no matching child, leaves no stale
        // references.
        toolbarLogoView = null;
        toolbarTitleView = null;
        if (toolbar != null) {
            int count = toolbar.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = toolbar.getChildAt(i);
                if (toolbar.getLogo() != null && child instanceof ImageView && !(child instanceof ImageButton) && child.getTop() == 0 && child.getId() <= 0) {
                    toolbarLogoView = (ImageView) child;
                }
                else if (toolbar.getTitle() != null && child instanceof TextView && TextUtils.equals(toolbar.getTitle(), ((TextView) child).getText()) && child.getId() <= 0) {
                    toolbarTitleView = (TextView) child;
                }
            }
        }
    }

    /**
     * Returns the first direct child that is a Toolbar, or null; nested toolbars are not searched.
     */
    private Toolbar findToolbar(MyCollapsingToolbarLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layout.getChildAt(i);
            if (childAt instanceof Toolbar) {
                return (Toolbar) childAt;
            }
        }
        return null;
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Turns off the superclass title so it is not drawn on top of the title this class paints.
        super.setTitleEnabled(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        // This only recomputes each helper's shared drawRect; draw reads those rectangles, so the
        // painted items follow the scroll through this callback.
        scrollFraction = calculateScrollFraction(verticalOffset);
        if (logoHelper != null) {
            logoHelper.calculateDrawRect(scrollFraction);
        }
        if (titleHelper != null) {
            titleHelper.calculateDrawRect(scrollFraction);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void draw(Canvas canvas) {
        // Painting after super puts the logo and title above everything the superclass draws,
        // including the children.
        super.draw(canvas);
        if (logoHelper != null) {
            logoHelper.drawLogo(canvas);
        }
        if (titleHelper != null) {
            titleHelper.drawTitle(canvas);
        }
    }

    public Drawable getLogo() {
        return logo;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            AppBarLayout abl = (AppBarLayout)parent;
            abl.addOnOffsetChangedListener(this);
            // Refreshed on each layout so calculateScrollFraction divides by the current range.
            scrollRange = abl.getTotalScrollRange();
            // All three are needed; otherwise no logo helper is built and draw skips the logo.
            if (logo != null && expandedLogoView != null && toolbarLogoView != null) {

                if (logoHelper == null) {
                    logoHelper = new LogoHelper();
                }
                // Bounds are first relative to the view's parent; offsetDescendantRectToMyCoords
                // then converts them in place into this layout's coordinates.
                logoHelper.setExpandedBounds(expandedLogoView.getLeft(),
                        expandedLogoView.getTop(),
                        expandedLogoView.getRight(),
                        expandedLogoView.getBottom());

                offsetDescendantRectToMyCoords((View) expandedLogoView.getParent(),
                        logoHelper.getExpandedBounds());

                logoHelper.setCollapsedBounds(toolbarLogoView.getLeft(),
                        toolbarLogoView.getTop(),
                        toolbarLogoView.getRight(),
                        toolbarLogoView.getBottom());

                // Shrinks the collapsed slot by this padding at both top and bottom, e.g. a 56 px
                // slot with 8 px padding leaves 40 px.
                final int halfDelta = getResources()
                        .getDimensionPixelSize(R.dimen.profile_toolbar_logo_padding);
                logoHelper.getCollapsedBounds().inset(0, halfDelta);

                offsetDescendantRectToMyCoords((View) toolbarLogoView.getParent(),
                        logoHelper.getCollapsedBounds());
                // Moves the collapsed target down by the part of the range not yet scrolled, so it
                // is measured as if scrolling had finished. For example, range 200 and fraction
                // 0.25 move it by 150 px.
                logoHelper.getCollapsedBounds().offset(0, Math.round((1 - scrollFraction) * scrollRange));

                Rect bounds = logo.getBounds();
                int drawableWidth = bounds.width();
                int drawableHeight = bounds.height();

                // Aspect-fit scale: the smaller ratio keeps the whole drawable inside the slot. A
                // 100x50 drawable in a 40x40 slot gives min(0.4, 0.8) = 0.4, so it is drawn at
                // 40x20.
                float logoScale = Math.min(
                        (float) logoHelper.getCollapsedBounds().width() / drawableWidth,
                        (float) logoHelper.getCollapsedBounds().height() / drawableHeight);

                // Centers the drawable's rectangle on the origin, scales each edge, then moves it
                // onto the slot's center; round writes the centered, scaled result back into the
                // collapsed bounds.
                RectF scaledBounds = new RectF(bounds);
                scaledBounds.offset(-scaledBounds.centerX(), -scaledBounds.centerY());
                scaledBounds.left *= logoScale;
                scaledBounds.top *= logoScale;
                scaledBounds.right *= logoScale;
                scaledBounds.bottom *= logoScale;
                scaledBounds.offset(
                        logoHelper.getCollapsedBounds().centerX(),
                        logoHelper.getCollapsedBounds().centerY());

                scaledBounds.round(logoHelper.getCollapsedBounds());
            }

            // The title helper is built only for a non-empty title with both source views present.
            if (!TextUtils.isEmpty(title) && expandedTitleView != null && toolbarTitleView != null) {
                if (titleHelper == null) {
                    titleHelper = new TitleHelper();
                }
                // The expanded view's size and color become the interpolation start values; the
                // toolbar title's become the end values.
                titleHelper.captureExpandedStyle(expandedTitleView);

                // Each padding is added to the matching edge of the view's frame before conversion
                // to this layout's coordinates.
                titleHelper.setExpandedBounds(expandedTitleView.getLeft() + expandedTitleView.getPaddingLeft(),
                        expandedTitleView.getTop() + expandedTitleView.getPaddingTop(),
                        expandedTitleView.getRight() + expandedTitleView.getPaddingRight(),
                        expandedTitleView.getBottom() + expandedTitleView.getPaddingBottom());

                offsetDescendantRectToMyCoords((View) expandedTitleView.getParent(),
                        titleHelper.getExpandedBounds());

                titleHelper.captureCollapsedStyle(toolbarTitleView);

                titleHelper.setCollapsedBounds(toolbarTitleView.getLeft(),
                        toolbarTitleView.getTop(),
                        toolbarTitleView.getRight(),
                        toolbarTitleView.getBottom());

                offsetDescendantRectToMyCoords((View) toolbarTitleView.getParent(),
                        titleHelper.getCollapsedBounds());
                // The same scroll correction as for the logo's collapsed bounds.
                titleHelper.getCollapsedBounds().offset(0, Math.round((1 - scrollFraction) * scrollRange));
            }
        }
        else {
            // Thrown during layout whenever the parent is not an AppBarLayout, because the scroll
            // fraction comes from its offset callbacks.
            throw new InvalidParentException();
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
        this.title = title;

        // An empty or null title only updates the field and requests a layout; the toolbar and its
        // views are left unchanged.
        if (!TextUtils.isEmpty(title)) {
            Toolbar toolbar = findToolbar(this);
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
            if (expandedTitleView != null) { expandedTitleView.setText(title); }
            // The views are found again after the toolbar title changes, because the title view is
            // matched by its text.
            captureToolbarViews(toolbar);

            // INVISIBLE rather than GONE keeps these views laid out, so onLayout can still read
            // their positions as collapsed targets.
            if (toolbarLogoView != null) { toolbarLogoView.setVisibility(INVISIBLE); }
            if (toolbarTitleView != null) { toolbarTitleView.setVisibility(INVISIBLE); }
        }
        // The new layout recomputes both helpers' bounds from the updated views.
        requestLayout();
    }

    /**
     * Colors the real views and the toolbar; the painted title takes the new color when the next
     * onLayout captures the views' styles.
     */
    public void setTitleColor(@ColorInt int color) {
        if (toolbarTitleView != null) { toolbarTitleView.setTextColor(color); }
        if (expandedTitleView != null) { expandedTitleView.setTextColor(color); }
        Toolbar toolbar = findToolbar(this);
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }


    /**
     * Linear interpolation: lerp(10, 20, 0.25) = 10 + 0.25 * 10 = 12.5. Fraction 0 gives the start
     * value and 1 gives the end value.
     */
    static float lerp(float startValue, float endValue,
                      float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * The same formula for int inputs; it returns a float so fractional pixel positions are kept.
     */
    static float lerpInt(int startValue, int endValue,
                         float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Maps an AppBarLayout offset (0 or negative) to 0..1 by its absolute value. With scrollRange
     * 200, an offset of -50 gives 0.25, and offsets at or beyond -200 give 1. A scrollRange of 0
     * returns 1 at the first check, so there is no division by zero.
     */
    public float calculateScrollFraction(final int scrollPosition) {
        final int absoluteOffset = Math.abs(scrollPosition);
        if (scrollRange <= absoluteOffset) {
            return 1f;
        }
        if (absoluteOffset <= 0) {
            return 0f;
        }

        return (float) absoluteOffset / scrollRange;
    }

    public static class InvalidParentException extends RuntimeException {

        public InvalidParentException() {
            super(MyCollapsingToolbarLayout.class.getSimpleName() + " should be a direct child of AppBarLayout");
        }
    }

    // Interpolates a view's bounds between its expanded and collapsed positions.
    private abstract class ViewHelper {
        /**
         * Both bounds are in this layout's coordinates; drawRect is reused by every calculation.
         */
        protected Rect collapsedBounds = new Rect();
        protected Rect expandedBounds = new Rect();
        protected RectF drawRect = new RectF();
        protected Paint paint = new Paint();

        public Rect getCollapsedBounds() {
            return collapsedBounds;
        }

        public Rect getExpandedBounds() {
            return expandedBounds;
        }

        /**
         * Interpolates the top-left corner and the size separately, then derives right and bottom.
         * Expanded (0,100,200,140) and collapsed (50,20,150,40) at 0.5 give left 25, top 60, width
         * 150 and height 30, so right is 175 and bottom is 90. It returns the shared drawRect.
         */
        public RectF calculateDrawRect(float fraction) {
            drawRect.left = lerpInt(expandedBounds.left, collapsedBounds.left, fraction);
            drawRect.top = lerpInt(expandedBounds.top, collapsedBounds.top, fraction);

            float width = lerpInt(expandedBounds.width(), collapsedBounds.width(), fraction);
            float height = lerpInt(expandedBounds.height(), collapsedBounds.height(), fraction);

            drawRect.right = drawRect.left + width;
            drawRect.bottom = drawRect.top + height;

            return drawRect;
        }

        public void setCollapsedBounds(int left, int top, int right, int bottom) {
            collapsedBounds.set(left, top, right, bottom);
        }

        public void setExpandedBounds(int left, int top, int right, int bottom) {
            expandedBounds.set(left, top, right, bottom);
        }

        @Override
        public String toString() {
            return "ViewHelper{" +
                    "collapsed: " + collapsedBounds +
                    ", expanded: " + expandedBounds +
                    ", drawRect: " + drawRect +
                    '}';
        }
    }

    private class LogoHelper extends ViewHelper {

        public void drawLogo(Canvas canvas) {
            // A fresh drawable from the constant state is bounded and drawn, so the logo keeps its
            // own bounds, which onLayout reads to size the slot. The float edges are truncated to
            // ints.
            Drawable drawable = logo.getConstantState().newDrawable();
            drawable.setBounds((int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
            drawable.draw(canvas);
        }
    }

    private class TitleHelper extends ViewHelper {

        private float expandedTextSize;
        private float collapsedTextSize;
        private float currentTextSize;

        private int expandedTextColor;
        private int collapsedTextColor;
        private int currentTextColor;

        private Paint textPaint = new TextPaint();

        @Override
        public RectF calculateDrawRect(float fraction) {
            // Text size and color follow the same fraction as the rectangle, so all three stay in
            // step.
            RectF drawRect = super.calculateDrawRect(fraction);

            currentTextSize = lerp(expandedTextSize, collapsedTextSize, fraction);
            currentTextColor = ViewUtils.blendColors(expandedTextColor, collapsedTextColor, fraction);

            return drawRect;
        }

        public void drawTitle(Canvas canvas) {
            textPaint.setTextSize(currentTextSize);
            textPaint.setColor(currentTextColor);

            // Cuts the title with an ellipsis to fit the current rectangle's width at the current
            // text size.
            CharSequence text = TextUtils.ellipsize(title, (TextPaint) textPaint, (int) drawRect.width(), TextUtils.TruncateAt.END);

            // The baseline sits at the rectangle's bottom minus the paint's descent, so descenders
            // end at the bottom edge.
            canvas.drawText(text, 0, text.length(), drawRect.left, drawRect.bottom - textPaint.descent(), textPaint);
        }

        /**
         * Called from onLayout; the captured values stay until the next layout.
         */
        public void captureCollapsedStyle(TextView textView) {
            collapsedTextSize = textView.getTextSize();
            collapsedTextColor = textView.getCurrentTextColor();
        }

        public void captureExpandedStyle(TextView textView) {
            expandedTextSize = textView.getTextSize();
            expandedTextColor = textView.getCurrentTextColor();
        }
    }
}
