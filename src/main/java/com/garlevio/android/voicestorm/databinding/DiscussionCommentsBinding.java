/*
 * Typed view holder for the discussion comments layout: a list, an empty-state text and two
 * progress bars, plus inflate helpers that build it through the data binding runtime. The class
 * declares no variables and no binding logic, so callers set what each view shows directly through
 * these fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class DiscussionCommentsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentsList;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar pagingBar;

  protected DiscussionCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentsList, DsTextView emptyText, ProgressBar loadingBar,
      ProgressBar pagingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsList = commentsList;
    this.emptyText = emptyText;
    this.loadingBar = loadingBar;
    this.pagingBar = pagingBar;
  }

  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload with the default component, so both entry points
    // share one inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated root view, and the tree is added to root only
    // when attachToRoot is true and root is non-null.
    return ViewDataBinding.<DiscussionCommentsBinding>inflateInternal(inflater, R.layout.controller_view_discussion_comments, root, attachToRoot, component);
  }
}
