/*
 * Binds a row showing a post's title, byline, channel icons and four stat texts. The constructor
 * maps ten views, passes eight of them to GenericLayoutBinding, and keeps the root FrameLayout and
 * an inner LinearLayout itself. No variables are bound. The dirty bit 0x1 set by invalidateAll
 * makes executeBindings give the inner layout a background from ViewUtils.createButtonBackground.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemShareBinding extends GenericLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 9 come from these ids; slot 0, the root FrameLayout, and slot 1, the inner
    // LinearLayout, are not listed.
    sViewsWithIds.put(R.id.share_channel_icons, 2);
    sViewsWithIds.put(R.id.post_title, 3);
    sViewsWithIds.put(R.id.post_byline, 4);
    sViewsWithIds.put(R.id.post_stats, 5);
    sViewsWithIds.put(R.id.post_stats_shares, 6);
    sViewsWithIds.put(R.id.post_stats_clicks, 7);
    sViewsWithIds.put(R.id.post_stats_reactions, 8);
    sViewsWithIds.put(R.id.post_stats_impressions, 9);
  }

  public ItemShareBinding(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 10 covers slots 0 to 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private @NonNull
  final FrameLayout rootFrame;

  private @NonNull
  final LinearLayout backgroundLayout;

  private ItemShareBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order follows the GenericLayoutBinding constructor, not slot order: byline 4, stats row 5,
    // then stats texts 7, 9, 8 and 6, title 3 and channel icons 2.
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        );
    this.rootFrame = (android.widget.FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    // Slot 1 is kept only in this private field; executeBindings is its sole user here.
    this.backgroundLayout = (android.widget.LinearLayout) bindings[1];
    this.backgroundLayout.setTag(null);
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
      // Returns true for any id while storing nothing.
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
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // Runs on each pass after invalidateAll, including the one the constructor schedules, and
      // calls createButtonBackground again each time.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.backgroundLayout, com.garlevio.android.voicestorm.util.ViewUtils.createButtonBackground());
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
