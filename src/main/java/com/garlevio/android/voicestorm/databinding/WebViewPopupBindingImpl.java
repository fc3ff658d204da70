/*
 * Binds a popup layout made of a FrameLayout root, a WebView and a close image. mapBindings places
 * them at slots 0, 1 and 2 of a three-slot array, and the constructor passes them to the
 * superclass in that class's own parameter order. The layout has no variables or observed fields,
 * so the single dirty bit marks one pending pass, and executeBindings clears it without touching
 * the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class WebViewPopupBindingImpl extends WebViewPopupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The WebView goes to slot 1 and the close image to slot 2. The constructor reads each one
        // from its slot, not from its argument position.
        sViewsWithIds.put(R.id.web_view_popup_webview, 1);
        sViewsWithIds.put(R.id.web_view_popup_close_x, 2);
    }

    public WebViewPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 3 covers the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WebViewPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the close image first, then the WebView, then the root. The indices
        // 2, 1, 0 follow that order, so any change to the slots or the parameters must keep the
        // two in step.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.webkit.WebView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // container is assigned by the superclass from bindings[0].
        this.container.setTag(null);
        // Stores this binding on the root after the container's layout tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because no variables need separate bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag, which makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
