/*
 * Binding whose layout is a single DsTextView root. mapBindings is asked for one slot, with no id
 * map and no includes, and that view becomes the superclass's linksText. It binds no variables and
 * observes no fields, so invalidateAll only sets a flag that the next binding pass clears.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public class ItemProfileCommunityNavDrawerCommunityLinksBinding extends ProfileCommunityNavDrawerLinksBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Null is allowed because the one bound view is the root itself, so no child id needs mapping.
   */
  @Nullable
  private static final SparseIntArray viewIds = null;
  private long pendingFlags = -1L;

  public ItemProfileCommunityNavDrawerCommunityLinksBinding(@Nullable DataBindingComponent bindingComponent,
                                                            @NonNull View root) {

    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,1, includes, viewIds));
  }

  private ItemProfileCommunityNavDrawerCommunityLinksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (DsTextView) bindings[0]);
    // linksText is the root view, so its tag is cleared before setRootTag replaces it.
    linksText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0 keeps hasPendingBindings true until executeBindings clears it.
      pendingFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id is reported as handled while nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The pass clears the flag and writes no view property.
    synchronized (this) {
      pendingFlags = 0;
    }

  }
}
