/*
 * Abstract binding for the bookmark fragment layout, exposing its container, list and empty-state
 * container views. Instances come from the two inflate methods, which inflate
 * R.layout.fragment_bookmark and return the generated binding for that layout typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class BookmarkFragmentBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final LinearLayout emptyContainer;

  protected BookmarkFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount

      , FrameLayout container
      , RecyclerView recyclerView
      , LinearLayout emptyContainer
      , DsTextView emptyTitle
      , ImageView emptyIcon
      , DsTextView emptySubtitle) {

    // _localFieldCount is passed through to ViewDataBinding as the number of observable fields the
    // subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recyclerView = recyclerView;
    this.emptyContainer = emptyContainer;
  }

  @NonNull
  public static BookmarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {

    // Supplies the default DataBindingComponent from DataBindingUtil, so callers need not pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookmarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {

    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters, and a null root supplies none.
    return ViewDataBinding.<BookmarkFragmentBinding> inflateInternal(inflater, R.layout.fragment_bookmark, root, attachToRoot, component);
  }
}
