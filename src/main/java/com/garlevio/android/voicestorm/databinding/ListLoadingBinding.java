/*
 * Holds references to a list screen's views: a recycler list, two progress bars, and an
 * empty-state text plus view. It has no inflate method and no bindable variables. Instances
 * therefore come only through a subclass calling the protected constructor, which supplies views
 * already located in the layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ListLoadingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar secondaryProgressBar;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final View emptyView;

  protected ListLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ProgressBar progressBar, ProgressBar secondaryProgressBar,
      DsTextView emptyText, View emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.secondaryProgressBar = secondaryProgressBar;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
  }
}
