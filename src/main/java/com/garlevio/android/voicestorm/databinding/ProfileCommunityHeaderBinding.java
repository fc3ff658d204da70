/*
 * Concrete binding for profile_community_header, whose only bound view is its root LinearLayout.
 * Construction maps the views, clears the root's tag and calls invalidateAll, which sets the
 * single dirty bit and requests a rebind. executeBindings then only clears the bits, because there
 * is nothing to write to the views. hasPendingBindings reports true while any bit is set, and
 * every read and write of the flags locks on the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

/**
 * Binding for profile_community_header, the header of the community part of the profile menu. Its
 * layout holds only the root, and it has no variables.
 */
public class ProfileCommunityHeaderBinding extends ViewDataBinding {

    /**
     * There are no included layouts and no views with ids, so both lookup tables are null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ProfileCommunityHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the views into an array of size 1, and index 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ProfileCommunityHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag is only needed while the views are mapped, so it is cleared here. setRootTag
        // then links the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first rebind as soon as the binding exists.
        invalidateAll();
    }

    @NonNull
    public static ProfileCommunityHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProfileCommunityHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProfileCommunityHeaderBinding>inflateInternal(inflater, R.layout.profile_community_header, root, attachToRoot, component);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout has, so setting it marks the whole binding
                // dirty.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so the binding's monitor is not held while the rebind is
        // requested.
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
            // Reports success for any id without storing a value, because the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flags is all that is needed. Afterwards
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
