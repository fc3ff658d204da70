/*
 * Holds the views of one comment row: avatar, name, message, time and date labels, like and reply
 * counts, a like toggle, a menu button, a progress view, and action and reply areas. Besides the
 * views it carries three bindable values: a CommentActionListener item, an untyped payload and an
 * int position. None of these is assigned in this class; subclasses implement the setters, and the
 * getters for item and payload return the fields directly.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder2.CommentActionListener;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class CommentItemBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView nameView;

  @NonNull
  public final View leftBar;

  @NonNull
  public final View rightBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final DsTextView timeView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final DsTextView messageView;

  @NonNull
  public final DsTextView likeCountView;

  @NonNull
  public final DsTextView replyCountView;

  @NonNull
  public final DsTextView dateView;

  @NonNull
  public final DsTextView editedView;

  @NonNull
  public final DsTextView reportedView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final DsTextView moreView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DsTextView flagView;

  @NonNull
  public final DsTextView deleteView;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final CheckBox likeToggle;

  @NonNull
  public final LinearLayout showRepliesLayout;

  /**
   * The row's action listener; null until a subclass assigns it, and getItem returns it as is.
   */
  @Bindable
  protected CommentActionListener mItem;

  /**
   * Typed as Object, so any value can be stored; callers reading getPayload must cast it back to
   * whatever type was set.
   */
  @Bindable
  protected Object mPayload;

  /**
   * Has a setter but no getter here; as an int it reads 0 until set.
   */
  @Bindable
  protected int mPosition;

  /**
   * Each view argument is stored in the same-named final field. Callers must pass them in this
   * exact parameter order, since many share the DsTextView and LinearLayout types and a swap would
   * not be caught by type checks.
   */
  protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView nameView, View leftBar, View rightBar, LinearLayout container,
      LinearLayout actionsContainer, DsTextView timeView, ImageView avatarView,
      DsTextView messageView, DsTextView likeCountView, DsTextView replyCountView,
      DsTextView dateView, DsTextView editedView, DsTextView reportedView,
      LinearLayout footerLayout, DsTextView moreView, ImageButton menuButton,
      ProgressView progressView, FrameLayout contentFrame, DsTextView flagView,
      DsTextView deleteView, FrameLayout avatarFrame, CheckBox likeToggle,
      LinearLayout showRepliesLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.leftBar = leftBar;
    this.rightBar = rightBar;
    this.container = container;
    this.actionsContainer = actionsContainer;
    this.timeView = timeView;
    this.avatarView = avatarView;
    this.messageView = messageView;
    this.likeCountView = likeCountView;
    this.replyCountView = replyCountView;
    this.dateView = dateView;
    this.editedView = editedView;
    this.reportedView = reportedView;
    this.footerLayout = footerLayout;
    this.moreView = moreView;
    this.menuButton = menuButton;
    this.progressView = progressView;
    this.contentFrame = contentFrame;
    this.flagView = flagView;
    this.deleteView = deleteView;
    this.avatarFrame = avatarFrame;
    this.likeToggle = likeToggle;
    this.showRepliesLayout = showRepliesLayout;
  }

  /**
   * Abstract, so how a position change reaches the views depends on the subclass.
   */
  public abstract void setPosition(int position);

  public abstract void setItem(@Nullable CommentActionListener item);

  public abstract void setPayload(@Nullable Object payload);

  @Nullable
  public CommentActionListener getItem() {
    return mItem;
  }

  @Nullable
  public Object getPayload() {
    return mPayload;
  }
}
