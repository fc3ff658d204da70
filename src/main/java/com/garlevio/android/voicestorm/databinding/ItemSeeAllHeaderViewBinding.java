/*
 * Binding for a see-all header row. It maps four views, passes the subscription button and two
 * text views to the superclass and keeps the ConstraintLayout root in its own root field. It binds
 * nothing, so invalidateAll and executeBindings only set and clear a single dirty bit.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemSeeAllHeaderViewBinding extends SeeAllHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  @NonNull
  private final ConstraintLayout root;
  private long pendingFlags = -1L;

  static {
    // These ids place the label, title and button in slots 1 to 3; slot 0 holds the root layout.
    viewIds.put(R.id.featured_category_label, 1);
    viewIds.put(R.id.see_all_title, 2);
    viewIds.put(R.id.category_subscription_button, 3);
  }

  public ItemSeeAllHeaderViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  private ItemSeeAllHeaderViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass signature: slot 3, then 1, then 2.
    super(bindingComponent, root, 0
            , (SubscriptionButton) bindings[3]
            , (DsTextView) bindings[1]
            , (DsTextView) bindings[2]
    );
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    // Here the unqualified root is the constructor's View parameter, which shadows the field, so
    // the root tag is set on the view passed in.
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
    // Any id is reported as handled; no variable is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      pendingFlags = 0;
    }

  }
}
