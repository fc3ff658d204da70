/*
 * Wires the share-more screen, whose header is an included layout with its own binding. The
 * constructor maps five views, hands the included ShareHeaderBinding and three views to the
 * superclass, and registers the header as contained local field 0. From then on, invalidateAll,
 * hasPendingBindings, executeBindings and setLifecycleOwner each forward to the header, so the
 * pair behaves as one binding. No view property is written here; the binding pass clears the flags
 * and runs the header's pending bindings.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.sharepost.ShareMoreFragment;
import com.toyota.one.R;

public class FragmentShareMoreBinding extends ShareMoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewIds;
  @NonNull
  private final ScrollView scrollView;
  private long pendingFlags = -1L;

  static {
    includes = new ViewDataBinding.IncludedLayouts(5);
    // The view in slot 1 contains include_share_top, whose binding is placed in slot 2; that slot
    // is what the constructor casts to ShareHeaderBinding.
    includes.setIncludes(1
            , new String[] {"include_share_top"}
            , new int[] {2}
            , new int[] {R.layout.include_share_top});
    viewIds = new SparseIntArray();
    viewIds.put(R.id.share_channels_container, 3);
    viewIds.put(R.id.share_more_text_suggestions, 4);
  }

  public FragmentShareMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 5, includes, viewIds));
  }

  private FragmentShareMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves field id 0 for the included header binding.
    super(bindingComponent, root, 1
            , (ShareHeaderBinding) bindings[2]
            , (LinearLayout) bindings[3]
            , (DsButton) bindings[4]
            , (LinearLayout) bindings[1]
    );
    // Registering the header as field 0 makes its change reports arrive in onFieldChange with
    // localFieldId 0.
    setContainedBinding(headerBinding);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.footerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 (value 4) marks a full rebind; the header is invalidated too, so the next pass
      // refreshes both.
      pendingFlags = 4L;
    }
    headerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    // Pending work in the header counts as pending here as well, because this binding's
    // executeBindings is what runs it.
    if (headerBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 29 is routed to setFragment; any other id returns false, so the caller learns it was not
    // handled.
    if (29 == variableId) {
      setFragment((ShareMoreFragment) variable);
    } else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setFragment(@Nullable ShareMoreFragment Fragment) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onIncludeChanged((ShareHeaderBinding) object, fieldId);
    }
    return false;
  }

  private boolean onIncludeChanged(ShareHeaderBinding Include, int fieldId) {
    switch (fieldId) {
      case 0:
        {
        synchronized(this) {
            // A change reported with field id 0 sets bit 0 and returns true so that a rebind is
            // scheduled; any other field id returns false.
            pendingFlags |= 0x1L;
        }
        return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      pendingFlags = 0;
    }
    // Runs the header binding's pending work in this same pass.
    ViewDataBinding.executeBindingsOn(headerBinding);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the header observes with the same lifecycle owner as this binding.
    headerBinding.setLifecycleOwner(lifecycleOwner);
  }
}
