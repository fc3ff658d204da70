/*
 * Binds the settings screen: four rows for email, password, language and notifications under a
 * LinearLayout root, each row a RelativeLayout container with a text view. Views are found by id
 * into nine slots and passed to the parent in text-then-container pairs. With no variables or
 * observables, rebinding only clears the single invalidation flag.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentSettingsBinding extends SettingsFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.email_setting_container, 1);
    sViewsWithIds.put(R.id.email_setting, 2);
    sViewsWithIds.put(R.id.password_setting_container, 3);
    sViewsWithIds.put(R.id.password_setting, 4);
    sViewsWithIds.put(R.id.language_setting_container, 5);
    sViewsWithIds.put(R.id.language_setting, 6);
    sViewsWithIds.put(R.id.notifications_setting_container, 7);
    sViewsWithIds.put(R.id.notifications_setting, 8);
  }

  @NonNull
  private final LinearLayout rootLayout;

  public FragmentSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root at 0 plus the eight ids mapped above. The count must cover the highest
    // slot index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means nothing observable is registered. Each row's text view comes from
    // an even slot and its container from the odd slot just before it.
    super(bindingComponent, root, 0
        , (DsTextView) bindings[2]
        , (RelativeLayout) bindings[1]
        , (DsTextView) bindings[6]
        , (RelativeLayout) bindings[5]
        , (DsTextView) bindings[8]
        , (RelativeLayout) bindings[7]
        , (DsTextView) bindings[4]
        , (RelativeLayout) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves a rebind pending, so hasPendingBindings reports true until the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The field starts with every bit set, and this call, made by the constructor, narrows it
        // to the one real flag.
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
