/*
 * Binding for a conversation summary row. It maps nine views of the layout onto the superclass's
 * fields and sets one property: whenever a full invalidation is pending, the binding pass gives
 * the root ConstraintLayout a background from ViewUtils.createButtonBackground. It binds no
 * variables and observes no fields, so invalidateAll is the one method here that sets the dirty
 * bit.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemConversationSummaryBinding extends ConversationSummaryItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  private long pendingFlags = -1L;

  static {
    // Ids 1 to 8 fix each child view's slot in the nine-slot array; slot 0 holds the
    // ConstraintLayout root.
    viewIds.put(R.id.user_image_container, 1);
    viewIds.put(R.id.user_image, 2);
    viewIds.put(R.id.community_logo_gif, 3);
    viewIds.put(R.id.user_name, 4);
    viewIds.put(R.id.last_message, 5);
    viewIds.put(R.id.last_message_time_unread_count_container, 6);
    viewIds.put(R.id.unread_count, 7);
    viewIds.put(R.id.last_message_time, 8);
  }

  public ItemConversationSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 9, includes, viewIds));
  }

  private ItemConversationSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the superclass's parameter order, not slot order: for example, slot 3 goes
    // first and slot 0 second, so any change here must match that signature.
    super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (DsTextView) bindings[5]
            , (DsTextView) bindings[8]
            , (FrameLayout) bindings[6]
            , (DsTextView) bindings[7]
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[1]
            , (DsTextView) bindings[4]
    );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0 is the single flag this binding uses; executeBindings reapplies the background
      // whenever it is set.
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
    // Every id is reported as handled without being stored; this layout's binding pass reads no
    // variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }

    if ((dirtyFlags & 0x1L) != 0) {
      // createButtonBackground is called on each pass that finds bit 0 set, not once per instance.
      ViewBindingAdapter.setBackground(this.rootLayout,
              ViewUtils.createButtonBackground());
    }
  }
}
