/*
 * Gives typed access to the views of the branch_dialog layout: a container and two text views. An
 * instance comes from inflate, which hands the layout id to the data binding library and receives
 * the concrete binding back with these fields filled.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class BranchDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final DsTextView titleText;

  /**
   * The constructor takes the views in a different order from the field declarations, and
   * subclasses pass them by position, so swapping the two text view parameters would silently swap
   * title and subtitle.
   */
  protected BranchDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, DsTextView titleText, DsTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static BranchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the library's default binding component, so most callers never pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BranchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through; when it is true the inflated view is added to root.
    return ViewDataBinding.<BranchDialogBinding>inflateInternal(inflater, R.layout.branch_dialog, root, attachToRoot, component);
  }
}
