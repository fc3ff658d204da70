/*
 * Binds a report chart layout to its views. The public constructor walks the inflated view tree
 * once, using sViewsWithIds to place the image and label views in array slots 1 and 2, and passes
 * them to ReportBindingBase. The layout has no bound variables or observed fields, so dirtyFlags
 * only records whether a rebind is pending: invalidateAll sets it, requestRebind schedules the
 * pass, and executeBindings clears it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class BroadcastReportChartBinding extends ReportBindingBase {

  /**
   * There are no included layouts, so mapBindings receives null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Each value is a slot in the array built by mapBindings. Slot 0 holds the root, which is why
    // the two IDs start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.broadcast_report_chart_image, 1);
    sViewsWithIds.put(R.id.broadcast_report_chart_label, 2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  // Since we have no bindings, -1L works fine!
  private long dirtyFlags = -1L;

  public BroadcastReportChartBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size of 3 covers the root slot plus the two ID-mapped views. An index of 3 or more
    // in sViewsWithIds would fall outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BroadcastReportChartBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (DsTextView) bindings[2]
    );

    rootLayout = (LinearLayout) bindings[0];
    // This clears the tag that mapBindings used to find the root, so the tag no longer points at
    // the layout.
    rootLayout.setTag(null);

    setRootTag(root);


    // After this call, hasPendingBindings reports true until the first executeBindings runs.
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
    // Returns true for every id without storing the value, because nothing in this class reads
    // variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
    }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
