/*
 * Binding for a carousel post item. It maps the root LinearLayout, a PostImageThumbnail and a
 * title DsTextView into slots 0, 1 and 2 and passes them to PostCarouselItemBinding. It declares
 * no variables, so the dirty flag only records that a rebind was requested. invalidateAll sets bit
 * 0x1, hasPendingBindings reports it, and executeBindings clears it without updating any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemCarouselPostBinding extends PostCarouselItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.carousel_image_thumbnail, 1);
    sViewsWithIds.put(R.id.carousel_post_title, 2);
  }

  public ItemCarouselPostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 covers the root plus the two ids registered in sViewsWithIds, so a new id needs
    // both a map entry and a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemCarouselPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (com.garlevio.android.voicestorm.customviews.PostImageThumbnail) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        );
    // layoutContainer is the root from slot 0 that was passed to the parent. Its tag is cleared
    // before setRootTag records this binding on the root.
    this.layoutContainer.setTag(null);
    setRootTag(root);
    // invalidateAll runs last, so the first rebind is requested only after every field has been
    // assigned.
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
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
