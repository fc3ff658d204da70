/*
 * Binds a connected-channel row's three text views (provider, user and authenticated) into
 * TextTripleBindingBase, and keeps the LinearLayout root privately. There are no variables or
 * observed fields, so binding only clears the dirty flag. The constructor calls invalidateAll so
 * that a pass is scheduled.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemConnectedChannelBinding extends TextTripleBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    INCLUDES = null;
    VIEWS_WITH_IDS = new SparseIntArray();
    // Ids map to slots 1 to 3, with slot 0 as the root, which gives the count of 4 passed to
    // mapBindings.
    VIEWS_WITH_IDS.put(R.id.channel_provider, 1);
    VIEWS_WITH_IDS.put(R.id.channel_user, 2);
    VIEWS_WITH_IDS.put(R.id.channel_authenticated, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public ItemConnectedChannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
  }

  private ItemConnectedChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass receives the slots in the order 3, 1, 2, so the authenticated view comes
    // first, then the provider, then the user.
    super(bindingComponent, root, 0, (TextView)bindings[3], (TextView)bindings[1], (TextView)bindings[2]);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag((Object)null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 marks a pass as pending until executeBindings resets it.
      this.mDirtyFlags = 1L;
    }

    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is accepted with true, because this binding has no variables to set.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
