/*
 * Connects the live stream screen's layout to typed view fields and runs one binding step that
 * does not depend on any data. The public constructor maps the view tree into an 11-slot array:
 * slot 0 is the root frame, slot 1 is the tagged animated status text, and slots 2 to 10 are found
 * by id through sViewsWithIds. It passes those views to the parent binding and then marks the
 * binding dirty. When the rebind runs, executeBindings takes the dirty flags and, if bit 0x1 is
 * set, sets the status text to four dots. setVariable accepts any id without storing anything, and
 * onFieldChange never reports a change.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.toyota.one.R;

public class ActivityLiveStreamBinding2 extends ActivityLiveStreamBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id maps to the array slot that mapBindings fills with the matching view. The super
        // call reads the same slots, for example slot 2 as the video view and slot 10 as the image
        // button.
        sViewsWithIds.put(R.id.live_stream_video, 2);
        sViewsWithIds.put(R.id.live_stream_text, 3);
        sViewsWithIds.put(R.id.live_stream_progress, 4);
        sViewsWithIds.put(R.id.live_stream_text_1, 5);
        sViewsWithIds.put(R.id.live_stream_text_2, 6);
        sViewsWithIds.put(R.id.live_stream_banner, 7);
        sViewsWithIds.put(R.id.live_stream_banner_text, 8);
        sViewsWithIds.put(R.id.live_stream_banner_dismiss, 9);
        sViewsWithIds.put(R.id.cross_button, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityLiveStreamBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 11 because the highest slot used is 10. A smaller count would leave no
        // room for the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLiveStreamBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (com.garlevio.android.voicestorm.customviews.DotAnimatedTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (com.veldano.streaming.view.R5VideoView) bindings[2]
            );
        // The tag was only needed to find this view during mapping. Clearing it leaves the view's
        // tag free.
        this.animatedStatusText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starting dirty means the first rebind applies the dot count without anyone having to
        // call a setter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses, so setting it means "redo everything".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that executeBindings uses, so a pending rebind is
        // never missed part-way through a swap.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A flag raised while bindings run
        // then triggers a later pass instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is only true after invalidateAll. With no variables, nothing else ever raises 0x1.
        if ((dirtyFlags & 0x1L) != 0) {
            this.animatedStatusText.setNoOfDots(4);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
