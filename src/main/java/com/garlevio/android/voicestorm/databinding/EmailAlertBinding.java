/*
 * Connects the email alert layout to ten views found by ID and hands them to EmailAlertBindingBase
 * in the order that constructor expects. The layout has no bound variables or observed fields. Its
 * only state is dirtyFlags: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reports whether a rebind is still outstanding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class EmailAlertBinding extends EmailAlertBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Values are slots in the array from mapBindings. Slot 0 is reserved for the root layout, so
    // the IDs use 1 through 10, and each index must be unique.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.email_alert_container, 1);
    sViewsWithIds.put(R.id.email_alert_success_container, 2);
    sViewsWithIds.put(R.id.email_alert_success_text, 3);
    sViewsWithIds.put(R.id.email_alert_failure_container, 4);
    sViewsWithIds.put(R.id.email_alert_failure_text, 5);
    sViewsWithIds.put(R.id.email_edit, 6);
    sViewsWithIds.put(R.id.email_clear, 7);
    sViewsWithIds.put(R.id.email_verification_container, 8);
    sViewsWithIds.put(R.id.email_pin, 9);
    sViewsWithIds.put(R.id.email_resend_verification, 10);
  }

  @NonNull
  private final LinearLayout rootLayout;

  // Since we have no bindings, -1L works fine!
  private long dirtyFlags = -1L;

  public EmailAlertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size of 11 is the root slot plus the ten mapped IDs. Adding an ID means raising this
    // number too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private EmailAlertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. For example, the
    // second argument is slot 4 and the fourth is slot 2. Reordering either the map or the base
    // parameters requires updating this list to match, or the casts will fail or views will be
    // swapped.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.Button) bindings[7]
        , (android.widget.EditText) bindings[6]
        , (com.garlevio.android.voicestorm.settings.PinEntryView) bindings[9]
        , (android.widget.Button) bindings[10]
        , (android.widget.LinearLayout) bindings[8]
    );

    rootLayout = (LinearLayout) bindings[0];
    // Removes the tag that mapBindings used to identify the root.
    rootLayout.setTag(null);

    // Stores this binding on the root so that DataBindingUtil.getBinding(root) can return it
    // later.
    setRootTag(root);


    // Leaves the binding marked as pending until the first executeBindings pass clears dirtyFlags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and discards the value, because this layout declares nothing to
    // bind.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // The super call passes a local field count of 0, so no observable field ever reports a
      // change.
      return false;
    }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
