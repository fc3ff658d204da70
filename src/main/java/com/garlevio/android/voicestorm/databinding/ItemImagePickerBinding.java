/*
 * Binds an image-picker cell. The constructor maps four views, passes the checkbox and two image
 * views to ImagePickerBinding, and keeps the root ConstraintLayout. No variables or listeners are
 * bound, so invalidateAll, hasPendingBindings and executeBindings just set, test and clear dirty
 * bit 0x1.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemImagePickerBinding extends ImagePickerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // All three child views are found by id, at slots 1 to 3; slot 0, the root, is not listed.
    sViewsWithIds.put(R.id.image_picker_itemview, 1);
    sViewsWithIds.put(R.id.image_picker_layer, 2);
    sViewsWithIds.put(R.id.image_picker_checkbox, 3);
  }

  public ItemImagePickerBinding(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 covers slots 0 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private @NonNull
  final ConstraintLayout rootLayout;

  private ItemImagePickerBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The superclass takes slot 3, the checkbox, first and then slots 1 and 2, so argument order
    // follows its constructor rather than slot order.
    super(bindingComponent, root, 0
        , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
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
      // Any id is accepted and the value is dropped.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Nothing is updated; hasPendingBindings stays false after this until invalidateAll sets 0x1
      // again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
