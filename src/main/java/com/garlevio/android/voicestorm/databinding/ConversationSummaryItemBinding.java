/*
 * Holds typed references to the views of a conversation summary row: title, subtitle and time
 * texts, an avatar image, an action text and the ConstraintLayout root, for a subclass to bind.
 * The three FrameLayout wrappers passed in are accepted but not stored, so only the six inner
 * views can be reached through this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

abstract public class ConversationSummaryItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final DsTextView titleView;
  @NonNull
  public final DsTextView subtitleView;
  @NonNull
  public final DsTextView timeView;
  @NonNull
  public final ImageView avatarView;
  @NonNull
  public final DsTextView actionView;

  protected ConversationSummaryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout avatarLayout
        , ConstraintLayout rootLayout
        , DsTextView titleView
        , DsTextView subtitleView
        , FrameLayout timeLayout
        , DsTextView timeView
        , ImageView avatarView
        , FrameLayout actionLayout
        , DsTextView actionView
        ) {
    // The local field count tells the base binding how many observable slots it tracks for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.avatarView = avatarView;
    this.actionView = actionView;
  }
}
