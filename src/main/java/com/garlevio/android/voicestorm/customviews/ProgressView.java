package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garlevio.android.voicestorm.util.ViewUtils;

/**
 * When calling .setLoading(true) the child view will be hidden and a progress spinner will be shown.
 */
public class ProgressView extends FrameLayout {
    ProgressBar progressBar;

    /** Child view. */
    View content;

    /** When true the progress bar is visible. Otherwise the child view is visible. */
    boolean loading = false;

    public ProgressView(Context context) {
        super(context);

        initView(context, null, 0);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defAttr) {
        // The spinner is added through the one-argument addView, which does not reach the
        // two-argument override below, so it counts as a child but never becomes content.
        this.progressBar = new ProgressBar(context, attrs, android.R.attr.progressBarStyleSmallTitle);
        this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(ViewUtils.getPrimaryColor(this)));
        progressBar.setClickable(false);
        progressBar.setVisibility(GONE);
        addView(progressBar);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        // The most recently added child becomes content; a child inflated from the layout arrives
        // here.
        this.content = child;

        // The limit is two because the spinner is always one of the children; a second layout
        // child pushes the count to three and throws.
        if(getChildCount() > 2) {
            throw new IllegalStateException("This view can have only one direct child.");
        }
    }

    public void setLoading(boolean loading) {
        // Repeated calls with the same state do nothing, so visibility and enabled state are only
        // touched on a real change.
        if(this.loading == loading) return;
        this.loading = loading;

        if(this.loading) {
            progressBar.setVisibility(VISIBLE);
            // With no child added through the two-argument addView, content is null and only the
            // spinner is toggled.
            if(content != null) content.setVisibility(GONE);

            setEnabled(false);
        } else {
            progressBar.setVisibility(GONE);
            if(content != null) content.setVisibility(VISIBLE);

            setEnabled(true);
        }
    }
}
