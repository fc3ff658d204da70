/*
 * Binding for a selected-channel row on the share screen that maps eight views into
 * ChannelRowBinding fields and binds no values. The views are the root RelativeLayout, the text
 * field, icons, count text, suggestion text and a progress view. executeBindings only clears
 * dirtyFlags, so after construction hasPendingBindings is true until the first pass and false
 * afterwards.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ShareV8SelectedChannelBinding extends ChannelRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The value -1 marks work as pending until executeBindings sets the field to zero.
     */
    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 are all found by id; only the root at slot 0 is found by its binding tag.
        sViewsWithIds.put(R.id.share_selected_text, 1);
        sViewsWithIds.put(R.id.share_selected_icon, 2);
        sViewsWithIds.put(R.id.share_selected_secondary_channels_icons, 3);
        sViewsWithIds.put(R.id.share_selected_secondary_channels_count, 4);
        sViewsWithIds.put(R.id.share_selected_reauth_required, 5);
        sViewsWithIds.put(R.id.share_selected_text_suggestions, 6);
        sViewsWithIds.put(R.id.share_selected_text_progress, 7);
    }

    public ShareV8SelectedChannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots cover the root at 0 and the seven id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareV8SelectedChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root goes to the superclass as bindings[0], so the rootLayout used on the following
        // line is the superclass field.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[2]
            , (ImageView) bindings[5]
            , (DsTextView) bindings[4]
            , (LinearLayout) bindings[3]
            , (EditText) bindings[1]
            , (TwitterCharProgressView) bindings[7]
            , (DsTextView) bindings[6]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }


    @Override
    protected void executeBindings() {
        // No local copy of the flags is taken because no bit is tested; zeroing them clears the
        // pending state.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
