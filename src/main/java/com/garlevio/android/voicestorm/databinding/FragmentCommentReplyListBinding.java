/*
 * Binds the comment reply list screen, whose layout includes a single comment item layout as a
 * nested binding. The constructor maps the view tree into eight slots and passes the list, loader,
 * container, nested comment binding and earlier-comments views to the parent. It then registers
 * the nested binding so that its changes reach this one. This binding holds no variables of its
 * own: its dirty flags track only the nested binding and full invalidation, and every rebind is
 * handed to the nested binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentCommentReplyListBinding extends RecyclerProgressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root, includes one layout whose binding lands in slot 3. The array size 8 must
    // match the count passed to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0,
        new String[] {"item_internal_discussion_comment"},
        new int[] {3},
        new int[] {R.layout.item_internal_discussion_comment});
    // These views are found by id rather than by binding tag, and each is mapped to its slot in
    // the bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.show_earlier_comment_view_container, 4);
    sViewsWithIds.put(R.id.show_earlier_comment_view, 5);
    sViewsWithIds.put(R.id.comment_reply_list, 6);
    sViewsWithIds.put(R.id.comment_reply_loading, 7);
  }

  @NonNull
  private final LinearLayout root;

  public FragmentCommentReplyListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentCommentReplyListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[6]
        , (ProgressBar) bindings[7]
        , (FrameLayout) bindings[1]
        , (CommentItemBinding) bindings[3]
        , (DsTextView) bindings[5]
        , (LinearLayout) bindings[4]
        );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    // Slot 2 is filled only if the layout holds that view, and the bind call then attaches a
    // binding to it.
    if (bindings[2] != null) {
        NewCommentBinding2.bind((View) bindings[2]);
    }
    this.container.setTag(null);
    // Registers the nested binding as local field 0, so its change events arrive in onFieldChange.
    setContainedBinding(this.content);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0x2 forces a full rebind. The nested binding is invalidated as well, so both rebind
        // together and hasPendingBindings reports either one.
        mDirtyFlags = 0x2L;
    }
    content.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (content.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.content.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onInternalCommentChanged((CommentItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onInternalCommentChanged(CommentItemBinding InternalComment, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    executeBindingsOn(content);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): internalComment
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
