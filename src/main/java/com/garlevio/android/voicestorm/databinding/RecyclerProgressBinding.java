/*
 * Abstract base binding for a recycler layout with progress, empty and footer views. Its fields
 * hold the FrameLayout passed as recyclerProgressBar, exposed as container, and the nested
 * CommentItemBinding passed as content.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class RecyclerProgressBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;
  @NonNull
  public final CommentItemBinding content;

  protected RecyclerProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
      , RecyclerView recyclerView, ProgressBar recyclerProgress, FrameLayout recyclerProgressBar, CommentItemBinding content
      , DsTextView recyclerEmpty, LinearLayout recyclerFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field named container holds the recyclerProgressBar frame, not a separate container
    // view.
    this.container = recyclerProgressBar;
    this.content = content;
  }
}
