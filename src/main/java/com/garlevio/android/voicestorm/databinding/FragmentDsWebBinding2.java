/*
 * Concrete binding for a web-view screen layout whose views carry no binding expressions. The
 * constructor maps the root and six id-registered child views into an array and passes the
 * children to the parent binding. The dirty flag only records whether a rebind is pending.
 * invalidateAll sets it and schedules a rebind, and executeBindings just clears it without
 * touching any view.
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

public class FragmentDsWebBinding2 extends FragmentDsWebBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id is mapped to its slot in the bindings array. Slot 0 is the root, so these six
    // children fill slots 1 to 6.
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.pad_lock, 2);
    sViewsWithIds.put(R.id.address_bar, 3);
    sViewsWithIds.put(R.id.progress_bar_horizontal, 4);
    sViewsWithIds.put(R.id.login_web_progress, 5);
    sViewsWithIds.put(R.id.login_web_view, 6);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // runtime
  // status bits
  private long dirtyFlags = -1;

  public FragmentDsWebBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus the six ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentDsWebBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the parent constructor's parameter order, not slot order: address bar
    // (3), close (1), login progress (5), web view (6), pad lock (2), then horizontal progress bar
    // (4).
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.ImageButton) bindings[1]
        , (com.garlevio.android.voicestorm.customlayouts.ProgressLayout) bindings[5]
        , (android.webkit.WebView) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ProgressBar) bindings[4]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag inflation left on the root layout. setRootTag then stores this binding on the
    // root so the view can be mapped back to it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Starts dirty, so the first binding pass runs after construction.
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
      // Any nonzero value counts as pending, including the initial -1.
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
    synchronized(this) {
      // Only the flag is reset, because no view values depend on variables here.
      this.dirtyFlags = 0;
    }
  }
}
