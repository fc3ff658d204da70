/*
 * Binds a like count to one text view. setLikeCount stores the count, marks a dirty bit and
 * requests a rebind. On the next pass, executeBindings turns the count into a plural string and
 * shows the view only when the count is positive. setVariable routes variable id 41 to
 * setLikeCount, and invalidateAll forces the same pass through a second bit. The setter,
 * invalidateAll, hasPendingBindings and executeBindings all read or write pendingFlags inside a
 * block synchronized on the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ActivityDiscussionCommentLikesBinding extends DiscussionCommentLikesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  @NonNull
  private final LinearLayout likesListContainer;
  @NonNull
  private final DsTextView likesCountView;
  private long pendingFlags = -1L;

  static {
    // Only the list container is given an id mapping, to slot 2 of the three-slot array that
    // mapBindings fills; slots 0 and 1 are found by mapBindings itself.
    viewIds.put(R.id.like_list_container, 2);
  }

  public ActivityDiscussionCommentLikesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private ActivityDiscussionCommentLikesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
    );
    this.likesListContainer = (LinearLayout) bindings[0];
    this.likesListContainer.setTag(null);
    this.likesCountView = (DsTextView) bindings[1];
    this.likesCountView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 (value 2) marks a full rebind; executeBindings tests the mask 0x3, so 2 & 3 = 2
      // still rewrites the text and visibility.
      pendingFlags = 2L;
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
    boolean variableSet = true;
    if (41 == variableId) {
      setLikeCount((Long) variable);
    } else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLikeCount(long likeCount) {
    this.mLikeCount = likeCount;
    synchronized (this) {
      // Bit 0 marks a count change; it is OR-ed in so that a pending full invalidation in bit 1 is
      // kept.
      pendingFlags |= 0x1L;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing the flags in one synchronized block means a setter running during the
      // pass sets fresh bits and schedules another rebind instead of being wiped.
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    String likesCountText = null;
    long likeCount = this.mLikeCount;
    long likeCountChanged = dirtyFlags & 0x3L;
    boolean hasLikes = false;

    if (likeCountChanged != 0) {
      int quantity = (int) likeCount;
      // Example: a likeCount of 0 gives hasLikes false, so the view is hidden, though its text is
      // still set from the plural with quantity 0; a likeCount of 3 picks the plural form for 3
      // and shows the view.
      hasLikes = likeCount > 0;
      likesCountText = likesCountView.getResources().getQuantityString(R.plurals.internal_discussions_likes_count, quantity, Long.valueOf(likeCount));
    }
    if (likeCountChanged != 0) {
      TextViewBindingAdapter.setText(this.likesCountView, likesCountText);
      ImageBindings.setVisible(this.likesCountView, hasLikes);
    }
  }
}
