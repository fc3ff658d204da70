/*
 * Concrete binding for a stock card layout whose views carry no binding expressions. It maps the
 * root constraint layout and five id-registered text views and passes them to the parent binding.
 * The dirty flag only records whether a rebind is pending. invalidateAll sets it and schedules
 * one, and executeBindings clears it without touching any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemCustomPageStockTickerViewBinding extends StockCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 5 follow this registration order. Slot 0 is the root, giving the six entries
    // requested from mapBindings.
    sViewsWithIds.put(R.id.stock_symbol, 1);
    sViewsWithIds.put(R.id.stock_price, 2);
    sViewsWithIds.put(R.id.extra_text, 3);
    sViewsWithIds.put(R.id.stock_price_change, 4);
    sViewsWithIds.put(R.id.stock_time, 5);
  }

  // runtime
  // status bits
  private long dirtyFlags = -1;

  public ItemCustomPageStockTickerViewBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemCustomPageStockTickerViewBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Parameter order differs from slot order: extra text (3), price (2), price change (4), symbol
    // (1), root layout (0), time (5).
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        );
    // Clears the root's inflation tag before setRootTag stores this binding on it.
    this.tickerRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag bit this binding uses.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The initial -1 also counts as pending.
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
      this.dirtyFlags = 0;
    }
  }
}
