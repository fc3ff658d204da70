/*
 * Binds a list layout: a FrameLayout root holding a RecyclerView, a placeholder view, two progress
 * bars and a message text view. mapBindings fills a six-slot array, with the root at 0, the tagged
 * RecyclerView at 1 and the four id-mapped views at 2 to 5, and the constructor hands slots 1 to 5
 * to ListLoadingBinding in the order that class expects. The only bound value is a constant: on a
 * full rebind, executeBindings turns on dividers for the RecyclerView through
 * ImageBindings.setAddDividers.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentConversationSummaryListBinding extends ListLoadingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  static {
    viewIndexMap.put(R.id.placeholder_view, 2);
    viewIndexMap.put(R.id.messages_progress, 3);
    viewIndexMap.put(R.id.messages_text_msg, 4);
    viewIndexMap.put(R.id.lower_progress_bar, 5);
  }

  // views
  @NonNull
  private final FrameLayout rootLayout;

  // control flags
  private long dirtyFlags = -1;

  public FragmentConversationSummaryListBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIndexMap));
  }

  private FragmentConversationSummaryListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.ProgressBar) bindings[5]
        , (android.widget.ProgressBar) bindings[3]
        , (DsTextView) bindings[4]
        , (android.view.View) bindings[2]
        );
    this.recyclerView.setTag(null);
    // The root is held here because the ListLoadingBinding constructor takes no parameter for it;
    // its tag is cleared like the RecyclerView's.
    this.rootLayout = (FrameLayout) bindings[0];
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
    // Snapshot and clear the flags under the lock, so a rebind requested during this pass sets a
    // fresh bit instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Bit 0x1 is set only by invalidateAll, so dividers are applied after construction and after
    // any later invalidateAll.
    if ((dirtyFlags & 0x1L) != 0) {
        com.garlevio.android.voicestorm.ImageBindings.setAddDividers(this.recyclerView, true);
    }
  }
}
