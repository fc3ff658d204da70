/*
 * Binds the manager submit list screen: a NestedScrollView root holding a search title, a
 * max-height scroll view with a flexbox of targets, a search field with a close icon, and a
 * results list. The constructor finds each view by id through mapBindings and hands them to the
 * parent. The layout declares no variables or observables, so the dirty flag only records whether
 * a rebind was requested, and executeBindings just clears it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.toyota.one.R;

public class FragmentManagerSubmitListBinding extends ManagerSubmitListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts. The seven ids below plus the root at slot 0 fill the eight
    // slots.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.submit_search_title, 1);
    sViewsWithIds.put(R.id.submit_search_scrollview, 2);
    sViewsWithIds.put(R.id.submit_search_target_group, 3);
    sViewsWithIds.put(R.id.submit_search_container, 4);
    sViewsWithIds.put(R.id.submit_search_edit, 5);
    sViewsWithIds.put(R.id.submit_search_close, 6);
    sViewsWithIds.put(R.id.submit_list_recycler, 7);
  }

  @NonNull
  private final NestedScrollView rootScrollView;

  public FragmentManagerSubmitListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentManagerSubmitListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[7]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[4]
        , (EditText) bindings[5]
        , (ScrollViewWithMaxHeight) bindings[2]
        , (FlexboxLayout) bindings[3]
        , (DsTextView) bindings[1]
        );
    this.rootScrollView = (NestedScrollView) bindings[0];
    // Clears the tag that the tree scan used to find the root.
    this.rootScrollView.setTag(null);
    // Stores this binding on the root view so that it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only flag 0x1 exists, so invalidation sets exactly that bit and schedules a rebind.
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
