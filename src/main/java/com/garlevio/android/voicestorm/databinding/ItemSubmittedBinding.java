/*
 * Binding for a submitted-post item. It maps eighteen views and hands fifteen of them, plus the
 * note view wrapped in its own NoteViewBinding, to the superclass; it also binds the author view
 * in slot 4 when that view is present. Its one bound property is a background on headerLayout from
 * ViewUtils.createButtonBackground, applied on a binding pass after invalidateAll has set bit 0.
 * It keeps no variables and observes no fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemSubmittedBinding extends PostItemBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  @NonNull
  private final FrameLayout container;
  private long pendingFlags = -1L;

  static {
    // Slots 3 and 5 to 17 come from these ids; mapBindings finds slots 0, 1, 2 and 4 without an id
    // entry.
    viewIds.put(R.id.note_view, 3);
    viewIds.put(R.id.post_view, 5);
    viewIds.put(R.id.post_media_container, 6);
    viewIds.put(R.id.post_title, 7);
    viewIds.put(R.id.post_body, 8);
    viewIds.put(R.id.share_count_container, 9);
    viewIds.put(R.id.post_view_now, 10);
    viewIds.put(R.id.post_user_share_count, 11);
    viewIds.put(R.id.line_separator, 12);
    viewIds.put(R.id.post_stats, 13);
    viewIds.put(R.id.post_stats_shares, 14);
    viewIds.put(R.id.post_stats_clicks, 15);
    viewIds.put(R.id.post_stats_reactions, 16);
    viewIds.put(R.id.post_stats_impressions, 17);
  }

  public ItemSubmittedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 18, includes, viewIds));
  }

  private ItemSubmittedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the superclass signature, not slot order. Slot 3 is passed as a NoteViewBinding
    // bound to that view, or as null when the slot is empty.
    super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (View) bindings[12]
            , bindings[3] != null ? NoteViewBinding.bind((View) bindings[3]) : null
            , (DsTextView) bindings[8]
            , (RelativeLayout) bindings[1]
            , (MediaView) bindings[6]
            , (LinearLayout) bindings[13]
            , (DsTextView) bindings[15]
            , (DsTextView) bindings[17]
            , (DsTextView) bindings[16]
            , (DsTextView) bindings[14]
            , (DsTextView) bindings[7]
            , (DsTextView) bindings[11]
            , (PostView) bindings[5]
            , (DsTextView) bindings[10]
            , (LinearLayout) bindings[9]
    );
    // contentLayout and headerLayout are superclass fields, so their tags can only be cleared after
    // super() returns.
    contentLayout.setTag(null);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    // The null check means bind is called only when slot 4 was found in the inflated layout.
    if (bindings[4] != null) PostAuthorBinding.bind((View) bindings[4]);
    headerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0 is the single flag used; it drives the header background on the next pass.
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
    // Every id is reported as handled and nothing is stored; the binding pass reads no variables.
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

    // The background is rebuilt on every pass that finds bit 0 set, which happens after each
    // invalidateAll.
    if ((dirtyFlags & 0x1L) != 0) {
      ViewBindingAdapter.setBackground(headerLayout,
              ViewUtils.createButtonBackground());
    }
  }
}
