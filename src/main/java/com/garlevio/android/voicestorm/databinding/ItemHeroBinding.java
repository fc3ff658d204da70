/*
 * Binding for a row with a selector, a text view and a drop-down image inside a FrameLayout root.
 * It maps four views and passes three of them to the superclass. It binds no variables and
 * observes no fields, so its binding pass only clears the dirty flag.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemHeroBinding extends ImageTextRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  @NonNull
  private final FrameLayout container;
  private long pendingFlags = -1L;

  static {
    // These ids fix slots 1 to 3; slot 0 is the FrameLayout root, kept in container.
    viewIds.put(R.id.subscriptions_selector, 1);
    viewIds.put(R.id.subscription_text, 2);
    viewIds.put(R.id.drop_down_image, 3);
  }

  public ItemHeroBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  private ItemHeroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass signature, which takes the slots in reverse order: 3, then
    // 2, then 1.
    super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (DsTextView) bindings[2]
            , (LinearLayout) bindings[1]
    );
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting bit 0 keeps hasPendingBindings true until the next pass clears it.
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
    // Any id is reported as handled, and nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole pass; no view property is written.
    synchronized (this) {
      pendingFlags = 0;
    }

  }
}
