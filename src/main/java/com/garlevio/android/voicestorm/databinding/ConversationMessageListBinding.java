/*
 * Abstract binding for the conversation message list layout. It exposes the list, progress bar and
 * empty-text views and declares a bindable fragment variable whose setter each subclass must
 * implement.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.messaging.ConversationMessageListFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ConversationMessageListBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final DsTextView emptyText;

  protected ConversationMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout container
      , RecyclerView recyclerView
      , ProgressBar progressBar
      , DsTextView emptyText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.emptyText = emptyText;
  }

  @Bindable
  protected ConversationMessageListFragment mFragment;

  public abstract void setFragment(@Nullable ConversationMessageListFragment fragment);
}
