/*
 * Binds one DsApiPostStatistics value to four count texts inside a container that is shown only
 * when the value is non-null. setStatistics stores the value, sets dirty bit 0x1, notifies
 * property 63 and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings snapshots
 * and clears the bits under the instance lock. When either bit is set, it converts the four long
 * counts with Long.toString and pushes them to the views. setVariable routes id 63 to
 * setStatistics, so the value can also be supplied by id.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PostStatisticsBinding extends PostStatisticsBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because all five views are located through binding tags and none by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sparseIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView shareCountView;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView clickCountView;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView reactionCountView;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView impressionCountView;
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public PostStatisticsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the container at 0, then the share, click, reaction and impression texts at
        // 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sparseIds));
    }

    private PostStatisticsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate each view, here and for the four
        // texts below.
        this.container.setTag(null);
        this.shareCountView = (com.garlevio.dscore.ui.components.DsTextView) bindings[1];
        this.shareCountView.setTag(null);
        this.clickCountView = (com.garlevio.dscore.ui.components.DsTextView) bindings[2];
        this.clickCountView.setTag(null);
        this.reactionCountView = (com.garlevio.dscore.ui.components.DsTextView) bindings[3];
        this.reactionCountView.setTag(null);
        this.impressionCountView = (com.garlevio.dscore.ui.components.DsTextView) bindings[4];
        this.impressionCountView.setTag(null);
        setRootTag(root);
        // Schedules the first bind. It runs with whatever statistics holds at that time; if that
        // is null, the container is hidden and each text gets "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so a pending 0x1 from setStatistics is dropped. That
            // changes nothing, because 0x2 alone passes the 0x3 mask in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 63 is the same id that setStatistics passes to notifyPropertyChanged. Any other id
        // returns false, telling the caller that the variable does not belong to this layout.
        if (63 == variableId) {
            // The cast throws ClassCastException if the value under id 63 is not a
            // DsApiPostStatistics; null passes through.
            setStatistics((com.garlevio.dsapi.v1.type.DsApiPostStatistics) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatistics(@Nullable com.garlevio.dsapi.v1.type.DsApiPostStatistics Statistics) {
        // Writes the field inherited from PostStatisticsBindingBase. The views change only when
        // the requested rebind runs.
        this.statistics = Statistics;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so nothing can report
        // a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Reads the field once into a local, so every count below comes from the same object even
        // if setStatistics runs in the meantime.
        com.garlevio.dsapi.v1.type.DsApiPostStatistics statistics = this.statistics;

        // These defaults are what a null statistics produces: every count is 0 and the visibility
        // flag is false.
        java.lang.String statisticsReactionCountJavaLangString = null;
        long statisticsImpressionCount = 0L;
        java.lang.String statisticsClickCountJavaLangString = null;
        long statisticsReactionCount = 0L;
        long statisticsClickCount = 0L;
        boolean statisticsNotNull = false;
        java.lang.String statisticsImpressionCountJavaLangString = null;
        java.lang.String statisticsShareCountJavaLangString = null;
        long statisticsShareCount = 0L;

        // The mask 0x3 covers both setStatistics (0x1) and invalidateAll (0x2). With the flags at
        // 0, nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {

            // The counts stay 0 when statistics is null, so the texts read "0" while the container
            // is hidden. A shareCount of 1200 becomes the text "1200", with no grouping or
            // abbreviation.
            if (statistics != null) {
                // read statistics.reactionCount
                statisticsReactionCount = statistics.reactionCount;
                // read statistics.impressionCount
                statisticsImpressionCount = statistics.impressionCount;
                // read statistics.clickCount
                statisticsClickCount = statistics.clickCount;
                // read statistics.shareCount
                statisticsShareCount = statistics.shareCount;
            }

            // read statistics != null
            statisticsNotNull = (statistics) != (null);


            // read Long.toString(statistics.reactionCount)
            statisticsReactionCountJavaLangString = java.lang.Long.toString(statisticsReactionCount);
            // read Long.toString(statistics.impressionCount)
            statisticsImpressionCountJavaLangString = java.lang.Long.toString(statisticsImpressionCount);
            // read Long.toString(statistics.clickCount)
            statisticsClickCountJavaLangString = java.lang.Long.toString(statisticsClickCount);
            // read Long.toString(statistics.shareCount)
            statisticsShareCountJavaLangString = java.lang.Long.toString(statisticsShareCount);
        }
        // Uses the same mask as the block above, so the two always run together: the first
        // computes the values and this one applies them.
        if ((dirtyFlags & 0x3L) != 0) {

            // Gets statisticsNotNull, so a null statistics object hides the container together
            // with its four texts.
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.container, statisticsNotNull);

            // TextViewBindingAdapter.setText returns without touching the view when the new text
            // equals the current one, so unchanged counts are not reset.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareCountView, statisticsShareCountJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clickCountView, statisticsClickCountJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reactionCountView, statisticsReactionCountJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.impressionCountView, statisticsImpressionCountJavaLangString);
        }
    }
}
