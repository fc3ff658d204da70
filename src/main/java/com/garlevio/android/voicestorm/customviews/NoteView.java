/*
 * Shows note text that collapses to three lines with a bold trailing label and expands to its full
 * height when the text is tapped. Font metrics and the text width are captured once by a pre-draw
 * listener into static fields shared by every instance, then used to compute the expanded and
 * collapsed heights. Height changes go through a single ValueAnimator whose updates write the
 * inner container's layout height. setNotes uses the views looked up in onFinishInflate, so it
 * must come after inflation.
 */
package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.toyota.one.R;

public class NoteView extends LinearLayout implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Bold label appended to collapsed text; built once from resources and reused by all
     * instances.
     */
    private static Spannable moreNoteText;
    /**
     * These static measurements are filled by the first pre-draw callback and read by
     * measureHeights and buildCollapsedText, so every instance shares them.
     */
    private static float lineHeight;
    private static float threeLineHeight;
    private static float verticalPadding;
    private static float textWidth;

    private TextView notesText;
    private FrameLayout notesContainer;
    private ValueAnimator animator;
    /**
     * Target heights in pixels for the container; both include the text view's vertical padding.
     */
    private float collapsedHeight, expandedHeight;
    private boolean expanded;
    private String notes;
    /**
     * Whether the pre-draw measurements have been taken; until then setNotes defers its work to
     * the pre-draw callback.
     */
    private boolean measured;


    public NoteView(Context context) {
        this(context, null);
    }

    public NoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setNotes(final String notes) {
        this.notes = notes;
        notesText.setText(notes);
        // Once measured, heights are recomputed right away for the new text, and animateToState
        // jumps from zero to the target height because its second argument is used as the animated
        // flag.
        if (measured) {
            measureHeights();
            setExpanded(expanded, false);
            animateToState(true, false);
        } else {
            // First call waits for the text view's pre-draw so the static metrics and width are
            // known before measuring.
            waitForPreDraw(new LayoutReadyCallback() {
                @Override
                public void onLayoutReady(boolean layoutDone) {
                    measured = layoutDone;
                    measureHeights();
                    setExpanded(expanded, false);
                    animateToState(true, false);
                }
            });
        }
    }

    /**
     * The animator is created lazily and reused; each call restarts it with new endpoints, and a
     * zero duration lands on the end height at once.
     */
    private void animateHeight(float from, float to, boolean animated) {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.addUpdateListener(this);
        }

        animator.setFloatValues(from, to);
        animator.setDuration(animated ? 300 : 0);
        animator.start();
    }

    private void setExpanded(boolean expanded, boolean animate) {
        // When the text fits in three lines there is nothing to collapse, so the flag and text
        // stay unchanged and taps do nothing.
        if (expandedHeight <= collapsedHeight) {
            return;
        }

        this.expanded = expanded;
        if (expanded) {
            notesText.setText(notes);
            animateHeight(collapsedHeight, expandedHeight, animate);
        } else {
            notesText.setText(buildCollapsedText());
            animateHeight(expandedHeight, collapsedHeight, animate);
        }
    }

    private Spannable buildCollapsedText() {
        if (moreNoteText == null) {
            moreNoteText = new SpannableStringBuilder(getResources().getString(R.string.note_view_more_note));
            moreNoteText.setSpan(new StyleSpan(Typeface.BOLD), 0, moreNoteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Get the line end for the 3rd line
        int lineEnd;
        // Line index 2 is the third line; getLineEnd gives the character offset just past it.
        if (notesText.getLayout() != null) {
            lineEnd = notesText.getLayout().getLineEnd(2);
        } else {
            // Without a layout yet, an equivalent StaticLayout is built at the cached width with
            // the text view's paint and spacing.
            StaticLayout layout = new StaticLayout(notes, notesText.getPaint(), (int) textWidth, Layout.Alignment.ALIGN_NORMAL, notesText.getLineSpacingMultiplier(), notesText.getLineSpacingExtra(), notesText.getIncludeFontPadding());
            lineEnd = layout.getLineEnd(2);
        }

        // then measure how wide that line is in pixels
        float threeLineWidth = notesText.getPaint().measureText(notes.substring(0, lineEnd));

        // Subtract width of 'more note' so that ellipsis will still show
        StaticLayout layout = new StaticLayout(moreNoteText, notesText.getPaint(), (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f /*spacingmult*/, 0.0f /*spacingadd*/, false /*includepad*/);
        // The label's width comes from a one-line layout of it. Example: three lines totalling 900
        // px of text and an 80 px label leave 820 px; the whole note is ellipsized to that
        // single-line width, which keeps about three lines of characters, and the label is
        // appended after the ellipsis.
        threeLineWidth -= layout.getLineWidth(0);

        CharSequence collapsedText = TextUtils.ellipsize(notes, notesText.getPaint(), threeLineWidth, TextUtils.TruncateAt.END);
        SpannableStringBuilder span = SpannableStringBuilder.valueOf(collapsedText);
        return span.append(moreNoteText);
    }

    private void waitForPreDraw(final LayoutReadyCallback callback) {
        // The listener removes itself after its first call, so the metrics are captured once.
        notesText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // store some values rather than calculating them every time
                Paint.FontMetrics fontMetrics = notesText.getPaint().getFontMetrics();
                // Ascent is negative, so bottom minus ascent is the positive height of one line.
                lineHeight = fontMetrics.bottom - fontMetrics.ascent;
                verticalPadding = notesText.getPaddingBottom() + notesText.getPaddingTop();
                // Width of the laid-out text view, used as the wrap width for the StaticLayouts.
                textWidth = notesText.getWidth();
                // Three line heights plus the space between the font's top and ascent. Example:
                // ascent -16, top -20 and bottom 5 give lineHeight 21 and threeLineHeight 67.
                threeLineHeight = 3 * lineHeight + (fontMetrics.ascent - fontMetrics.top);
                notesText.getViewTreeObserver().removeOnPreDrawListener(this);
                callback.onLayoutReady(true);
                return true;
            }
        });
    }

    private void measureHeights() {
        // Use the text view's layout if there is one, otherwise build a new one.
        if (notesText.getLayout() != null) {
            expandedHeight = notesText.getLayout().getHeight();
        } else {
            StaticLayout layout = new StaticLayout(notes, notesText.getPaint(), (int) textWidth, Layout.Alignment.ALIGN_NORMAL, notesText.getLineSpacingMultiplier(), notesText.getLineSpacingExtra(), notesText.getIncludeFontPadding());
            expandedHeight = layout.getHeight();
        }

        // If we only used 3 lines, the height should be the same as the above.
        float minHeight = expandedHeight <= threeLineHeight ? expandedHeight : threeLineHeight;

        // Example: a text height of 150 with threeLineHeight 67 and padding 10 gives expanded 160
        // and collapsed 77; a 40 px text gives 50 for both, which setExpanded treats as nothing to
        // collapse.
        expandedHeight += verticalPadding;
        collapsedHeight = minHeight + verticalPadding;
    }

    private void animateToState(boolean show, boolean showOnComplete) {
        // show true runs from zero up to the current state's height; show false runs from that
        // height down to zero.
        float from = show ? 0 : expanded ? expandedHeight : collapsedHeight;
        float to = show ? expanded ? expandedHeight : collapsedHeight : 0;
        animateHeight(from, to, showOnComplete);
    }

    private void toggleExpanded() {
        // Tap-driven toggles are always animated.
        setExpanded(!expanded, true);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = notesContainer.getLayoutParams();
        // The animated float is rounded to whole pixels and reassigned so the container is laid
        // out again on each frame.
        layoutParams.height = Math.round((Float) animation.getAnimatedValue());
        notesContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.note_view_notes_text) {
            toggleExpanded();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        notesText = findViewById(R.id.note_view_notes_text);
        notesContainer = findViewById(R.id.note_view_notes_text_container);
        // Tapping the text toggles between the collapsed and expanded states.
        notesText.setOnClickListener(this);
    }

    /**
     * Receives whether layout has completed; the pre-draw path always passes true.
     */
    private interface LayoutReadyCallback {
        void onLayoutReady(boolean isReady);
    }
}
