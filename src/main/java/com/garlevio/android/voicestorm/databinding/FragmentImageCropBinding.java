/*
 * Binds the crop screen's views (crop container, cropper view, crop overlay, overlay circle and
 * image) into the fields of ImageCropBinding, and keeps the LinearLayout root privately. There are
 * no variables or observed fields, so a binding pass only clears the dirty flag. The constructor
 * calls invalidateAll so that the first pass is scheduled.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;
import com.toyota.one.R;

public class FragmentImageCropBinding extends ImageCropBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    INCLUDES = null;
    // Ids map to slots 1 to 5, and slot 0 is the root, which is why mapBindings is given a count
    // of 6.
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.crop_container, 1);
    VIEWS_WITH_IDS.put(R.id.cropper_view, 2);
    VIEWS_WITH_IDS.put(R.id.crop_overlay_view, 3);
    VIEWS_WITH_IDS.put(R.id.overlay_circle, 4);
    VIEWS_WITH_IDS.put(sdk.pendo.io.R.id.image, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public FragmentImageCropBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  private FragmentImageCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the slots in the order 1, 3, 2, 5, 4, which differs from the order of
    // the id map.
    super(bindingComponent, root, 0, (RelativeLayout)bindings[1], (CropOverlayView)bindings[3], (CropperView)bindings[2],
        (ImageView)bindings[5], (RelativeLayout)bindings[4]);
    // The root has no field in ImageCropBinding, so it is held only here.
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag((Object)null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int arg0, Object arg1, int arg2) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This returns true for every id, so callers never see a variable rejected.
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 keeps hasPendingBindings true until the next executeBindings clears it.
      this.mDirtyFlags = 1L;
    }

    this.requestRebind();
  }

}
