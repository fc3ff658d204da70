/*
 * Concrete binding for item_user that shows a user's name, handle and avatar in a row. Five
 * variables each own a dirty bit (id 0x1, name 0x2, handle 0x4, images 0x8, status 0x10) and 0x20
 * means full rebind. Each setter stores its value, sets its bit and requests a rebind;
 * executeBindings then tests one mask per view so that only the views whose inputs changed are
 * rewritten.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

/**
 * Binding for item_user, a user row: the name as title, the handle as subtitle and the avatar\nloaded from the user's images.
 */
public class ItemUserBinding2 extends ItemUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are title, avatar and subtitle, matching the parent constructor's argument
        // order.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.subtitle_text, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemUserBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root row plus the three id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemUserBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind flag, so every view test in executeBindings passes on
                // the first pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 45 is name and 32 is images; handle, id and status are only set through
        // their setters.
        if (45 == variableId) {
            setName((String) variable);
        }
        else if (32 == variableId) {
            setImages((java.util.Map<String,com.garlevio.dsapi.v1.type.DsApiImageInfo>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setId(long id) {
        this.mId = id;
        synchronized(this) {
            // Each setter ORs its own bit, so several changes before a pass merge into one rebind.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setName(@Nullable String name) {
        this.mName = name;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Name and images notify observers with their variable ids; the other setters do not.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setHandle(@Nullable String handle) {
        this.mHandle = handle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void setImages(@Nullable java.util.Map<String,com.garlevio.dsapi.v1.type.DsApiImageInfo> images) {
        this.mImages = images;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setStatus(int status) {
        this.mStatus = status;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy-and-clear under the lock; values are then read from the fields.
            mDirtyFlags = 0;
        }
        String name = mName;
        String handle = mHandle;
        java.util.Map<String,com.garlevio.dsapi.v1.type.DsApiImageInfo> images = mImages;

        // 0x22 is the name bit or full rebind; for example after only setName the mask is 0x2, so
        // the title updates while the 0x24 and 0x28 tests fail and those views are skipped.
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, name);
        }
        // 0x24 is the handle bit or full rebind.
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, handle);
            // Visibility of the subtitle follows its text, through setVisibleForText with the
            // handle.
            com.garlevio.android.voicestorm.ImageBindings.setVisibleForText(this.subtitleText, handle);
        }
        // 0x28 is the images bit or full rebind.
        if ((dirtyFlags & 0x28L) != 0) {
            // Loads the avatar from the images map with fixed arguments, among them "circle".
            com.garlevio.android.voicestorm.ImageBindings.setImageWithInfos(this.avatarImage, images, null
                    , null
                    , 0L
                    , false
                    , "circle"
                    , 0
            );
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mId
        flag 1 (0x2L): mName
        flag 2 (0x4L): mHandle
        flag 3 (0x8L): mImages
        flag 4 (0x10L): mStatus
        flag 5 (0x20L): null
    flag mapping end*/
}
