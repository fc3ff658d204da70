/*
 * Binds a five-image gallery block: five ImageViews, an overlay View and a text view inside a
 * ConstraintLayout root. Views are found by id into eight slots and passed to the parent
 * constructor. There are no variables or observables, so the only state is the invalidation flag
 * that rebinding clears.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class IncludeImageGalleryFiveBinding extends ImageGalleryFiveBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_gallery_five_first, 1);
    sViewsWithIds.put(R.id.image_gallery_five_second, 2);
    sViewsWithIds.put(R.id.image_gallery_five_third, 3);
    sViewsWithIds.put(R.id.image_gallery_five_fourth, 4);
    sViewsWithIds.put(R.id.image_gallery_five_fifth, 5);
    sViewsWithIds.put(R.id.image_gallery_five_layer, 6);
    sViewsWithIds.put(R.id.image_gallery_five_text, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  public IncludeImageGalleryFiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private IncludeImageGalleryFiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent takes the views in its own parameter order, not slot order. For example, the
    // fifth image (slot 5) comes first and the text (slot 7) comes sixth.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (View) bindings[6]
        , (ImageView) bindings[2]
        , (DsTextView) bindings[7]
        , (ImageView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag the tree scan relied on, and the root is then registered as the owner of this
    // binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag, so a full invalidation is just that bit plus a rebind request.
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
    return true;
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
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): invalidate all
    flag mapping end*/
}
