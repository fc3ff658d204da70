/*
 * Binds a channel picker row: a ConstraintLayout root holding an ImageView and two text views,
 * with no data variables. The only binding is the root's background, which executeBindings takes
 * from ViewUtils.createButtonBackground on the first rebind after construction or after
 * invalidateAll. Neither setVariable nor onFieldChange touches the flags, so only invalidateAll
 * schedules that work again.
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

public class ItemAddChannelPickerBinding extends ChannelItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  static {
    viewIndexMap.put(R.id.channel_icon, 1);
    viewIndexMap.put(R.id.channel_name, 2);
    viewIndexMap.put(R.id.channel_user, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // control flags
  private long dirtyFlags = -1;

  public ItemAddChannelPickerBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root at 0, and the icon and two text views, found by id, at 1 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap));
  }

  private ItemAddChannelPickerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (DsTextView) bindings[2]
        , (DsTextView) bindings[3]
        );
    // The root is held here since ChannelItemBinding receives only the three child views.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // The background is set only when bit 0x1 is set; after the first pass the flags are 0 and
    // this is skipped.
    if ((dirtyFlags & 0x1L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, com.garlevio.android.voicestorm.util.ViewUtils.createButtonBackground());
    }
  }
}
