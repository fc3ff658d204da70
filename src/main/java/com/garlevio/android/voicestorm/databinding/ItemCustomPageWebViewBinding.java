/*
 * Binding for a custom page section that holds a WebView under a FrameLayout root. It passes the
 * WebView from slot 1 to ContentModuleBinding and keeps the root from slot 0. There are no
 * variables or observed fields, so setVariable and onFieldChange change nothing. executeBindings
 * simply clears the dirty flag that invalidateAll set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemCustomPageWebViewBinding extends ContentModuleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.section_web_view, 1);
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public ItemCustomPageWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots are needed: slot 0 for the root FrameLayout and slot 1 for section_web_view,
    // matching the single map entry above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemCustomPageWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.webkit.WebView) bindings[1]
        );
    // The cast requires the layout's top element to be a FrameLayout; any other type throws
    // ClassCastException here.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing under the same monitor that invalidateAll and hasPendingBindings use keeps reads
    // and writes of mDirtyFlags consistent across threads.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
