/*
 * Binds the share header layout: the root LinearLayout sits in slot 0 and three views in slots 1
 * to 3, with no variables or observables. setVariable returns true for any id, onFieldChange
 * always returns false, and executeBindings only takes and clears the pending flag.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.toyota.one.R;

public class IncludeShareTopBinding extends ShareHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.share_note, 1);
        sViewsWithIds.put(R.id.share_image, 2);
        sViewsWithIds.put(R.id.share_title, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * -1 means pending until invalidateAll sets the single bit 1.
     */
    private long dirtyFlags = -1;

    public IncludeShareTopBinding(
            @Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private IncludeShareTopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so no observable is ever registered and onFieldChange never has anything
        // to report.
        super(bindingComponent, root, 0
                , (ForegroundImageView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
      public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
      public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. Once executeBindings clears it, hasPendingBindings returns
            // false.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
      protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }

    @Override
      public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
      protected void executeBindings() {
        // No view takes a bound value, so the pass consists only of clearing the flag under the
        // lock.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
