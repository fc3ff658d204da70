/*
 * Binds a feed post card. Forty-one slots are mapped from the root and passed into the fields of
 * FeedItemBinding in the order its constructor expects. Two included layouts, the discussion
 * header and the share view, are child bindings: invalidation, pending checks, the lifecycle owner
 * and execution are all forwarded to both of them. Observed fields 0 and 1 are those two children,
 * and a change in either sets bit 0 or bit 1. Bit 2 marks a full invalidation, which is the only
 * case that applies touch padding to the menu and share buttons.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemFeedBinding extends FeedItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    // The count of 41 covers slots 0 to 40. Slots outside the id map and the include positions are
    // filled from tags in the layout.
    INCLUDES = new ViewDataBinding.IncludedLayouts(41);
    // Both includes sit inside the layout at slot 3. The discussion header is placed in slot 8 and
    // the share view in slot 9, each with its own layout resource.
    INCLUDES.setIncludes(3, new String[] { "include_internal_discussion_header", "include_share_view" }, new int[] { 8, 9 }, new int[] { R.layout.include_internal_discussion_header, R.layout.include_share_view });
    VIEWS_WITH_IDS = new SparseIntArray();
    // The note view in slot 6 is wrapped in a NoteViewBinding by the constructor when it is
    // present.
    VIEWS_WITH_IDS.put(R.id.note_view, 6);
    VIEWS_WITH_IDS.put(R.id.post_view, 10);
    VIEWS_WITH_IDS.put(R.id.post_creator_view, 11);
    VIEWS_WITH_IDS.put(R.id.post_stream_banner, 12);
    VIEWS_WITH_IDS.put(R.id.post_image_quick_poll, 13);
    VIEWS_WITH_IDS.put(R.id.post_quick_poll, 14);
    VIEWS_WITH_IDS.put(R.id.post_title_alt, 15);
    VIEWS_WITH_IDS.put(R.id.post_media_banner_container, 16);
    VIEWS_WITH_IDS.put(R.id.post_media_container, 17);
    VIEWS_WITH_IDS.put(R.id.live_stream_badge, 18);
    VIEWS_WITH_IDS.put(R.id.post_points_banner, 19);
    VIEWS_WITH_IDS.put(R.id.post_details, 20);
    VIEWS_WITH_IDS.put(R.id.livestream_scheduled_date, 21);
    VIEWS_WITH_IDS.put(R.id.livestream_scheduled_month, 22);
    VIEWS_WITH_IDS.put(R.id.livestream_scheduled_day, 23);
    VIEWS_WITH_IDS.put(R.id.post_title, 24);
    VIEWS_WITH_IDS.put(R.id.post_subtitle, 25);
    VIEWS_WITH_IDS.put(R.id.post_author, 26);
    VIEWS_WITH_IDS.put(R.id.post_body, 27);
    VIEWS_WITH_IDS.put(R.id.post_view_watch_live_button, 28);
    VIEWS_WITH_IDS.put(R.id.social_reactions_view, 29);
    VIEWS_WITH_IDS.put(R.id.post_lower_view_container, 30);
    VIEWS_WITH_IDS.put(R.id.documents_view, 31);
    VIEWS_WITH_IDS.put(R.id.post_permalink_view_count_container, 32);
    VIEWS_WITH_IDS.put(R.id.post_permalink, 33);
    VIEWS_WITH_IDS.put(R.id.post_view_translate_button, 34);
    VIEWS_WITH_IDS.put(R.id.post_categories, 35);
    VIEWS_WITH_IDS.put(R.id.post_lock, 36);
    VIEWS_WITH_IDS.put(R.id.post_publish_date, 37);
    VIEWS_WITH_IDS.put(R.id.post_view_count, 38);
    VIEWS_WITH_IDS.put(R.id.post_pinned, 39);
    VIEWS_WITH_IDS.put(R.id.menu_layout, 40);
  }

  private long mDirtyFlags = -1L;

  public ItemFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 41, INCLUDES, VIEWS_WITH_IDS));
  }

  private ItemFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // When slot 6 is null, the note binding field gets null instead of a binding. Slots 8 and 9
    // arrive as the include bindings and are cast to ExtraSection and HeaderSection.
    super(bindingComponent, root, 2, (ImageButton)bindings[4], (DocumentsView)bindings[31], (FrameLayout)bindings[0], (DsTextView)bindings[18], (LinearLayout)bindings[21], (DsTextView)bindings[23], (DsTextView)bindings[22], (LinearLayout)bindings[40], (ImageButton)bindings[5], bindings[6] != null ? NoteViewBinding.bind((View)bindings[6]) : null, (DsTextView)bindings[26], (DsTextView)bindings[27], (LinearLayout)bindings[3], (DsTextView)bindings[35], (CreatorView)bindings[11], (LinearLayout)bindings[20], (ExtraSection)bindings[8], (ImageQuickPollView)bindings[13], (LinearLayout)bindings[2], (ImageButton)bindings[36], (LinearLayout)bindings[30], (RelativeLayout)bindings[16], (MediaView)bindings[17], (LinkButton)bindings[33], (LinearLayout)bindings[32], (ImageView)bindings[39], (DsTextView)bindings[19], (DsTextView)bindings[37], (QuickPollView)bindings[14], (HeaderSection)bindings[9], (DsTextView)bindings[12], (DsTextView)bindings[25], (DsTextView)bindings[24], (DsTextView)bindings[15], (LinearLayout)bindings[1], (PostView)bindings[10], (DsTextView)bindings[38], (TranslateView)bindings[34], (DsButton)bindings[28], (SocialReactionsView)bindings[29]);
    this.menuButton.setTag((Object)null);
    this.mediaContainer.setTag((Object)null);
    // Slot 7 is bound as a PostAuthorBinding only when the layout contains it.
    if (bindings[7] != null) {
      PostAuthorBinding.bind((View)bindings[7]);
    }

    this.shareButton.setTag((Object)null);
    this.footerLayout.setTag((Object)null);
    // Registering each include as a contained binding makes its rebind requests go through this
    // binding.
    this.setContainedBinding(this.extraSection);
    this.bottomLayout.setTag((Object)null);
    this.setContainedBinding(this.headerSection);
    this.actionsLayout.setTag((Object)null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      // The flags are copied and reset in one locked step, so changes that arrive during the pass
      // set bits for the next pass.
      this.mDirtyFlags = 0L;
    }
    // only applied on a full invalidation
    if ((dirtyFlags & 4L) != 0L) {
      ImageBindings.setTouchDelegatePadding(this.menuButton, 20.0F);
      ImageBindings.setTouchDelegatePadding(this.shareButton, 20.0F);
    }
    // The children run their own pending bindings on every pass, after this binding's own work.
    ViewDataBinding.executeBindingsOn(this.extraSection);
    ViewDataBinding.executeBindingsOn(this.headerSection);
  }

  private boolean onChangeDiscussionHeader(ExtraSection discussionHeader, int fieldId) {
    // Field id 0 is the id for all properties, so any full change in the child marks this binding
    // dirty. Returning true tells the framework that a rebind is needed.
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 1L;
      }

      return true;
    } else {
      return false;
    }
  }

  private boolean onChangeShareView(HeaderSection shareView, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 2L;
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // After setting bit 2, both children are invalidated too, so all three bindings redo a full
      // pass.
      this.mDirtyFlags = 4L;
    }

    this.extraSection.invalidateAll();
    this.headerSection.invalidateAll();
    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
    }

    // The binding counts as pending when its own flags are nonzero or when either child still has
    // work to do.
    return this.extraSection.hasPendingBindings() || this.headerSection.hasPendingBindings();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0 and 1 are the two include bindings, which matches the local field count of
    // 2 passed to the superclass.
    switch (localFieldId) {
      case 0:
        return this.onChangeDiscussionHeader((ExtraSection)object, fieldId);
      case 1:
        return this.onChangeShareView((HeaderSection)object, fieldId);
      default:
        return false;
    }
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The owner is passed on to the children so that their observers follow the same lifecycle as
    // this binding.
    this.extraSection.setLifecycleOwner(lifecycleOwner);
    this.headerSection.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is accepted with true, because this binding has no variables.
    return true;
  }
}
