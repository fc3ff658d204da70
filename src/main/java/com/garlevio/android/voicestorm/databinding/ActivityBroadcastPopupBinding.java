/*
 * Binds a layout of four views (title, body, call-to-action button and progress bar) to the fields
 * of StatusButtonBinding, with the root taken as a RelativeLayout. The public constructor maps the
 * view tree into a slot array and passes it to the private constructor, which hands each slot to
 * the superclass and queues a first binding pass. No variables or observed fields are bound, so a
 * binding pass only clears the dirty state.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ActivityBroadcastPopupBinding extends StatusButtonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = (ViewDataBinding.IncludedLayouts)null;
  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS;
  private long mDirtyFlags = -1L;

  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    // Each entry maps a view id to its slot in the bindings array, and slot 0 is kept for the
    // root. The title id comes from a different R class than the other three.
    VIEWS_WITH_IDS.put(sdk.pendo.io.R.id.title, 1);
    VIEWS_WITH_IDS.put(R.id.body, 2);
    VIEWS_WITH_IDS.put(R.id.call_to_action, 3);
    VIEWS_WITH_IDS.put(R.id.progress_bar, 4);
  }

  public ActivityBroadcastPopupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 is the root slot plus the four ids mapped above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so resetting the flags is all that is needed for
      // hasPendingBindings to return false afterwards.
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting 1 makes hasPendingBindings return true until the next pass. The initial value of
      // -1 counts as pending as well.
      this.mDirtyFlags = 1L;
    }

    this.requestRebind();
  }

  private ActivityBroadcastPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (DsTextView)bindings[2], (RelativeLayout)bindings[0], (DsButton)bindings[3], (ProgressBar)bindings[4], (DsTextView)bindings[1]);
    this.container.setTag((Object)null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
