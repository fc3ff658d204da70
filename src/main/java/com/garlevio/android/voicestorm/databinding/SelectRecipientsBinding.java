/*
 * Binds the fragment_broadcast_select_recipients layout, exposing a search input, a count text, a
 * recipients list, a community-manager selector and an empty-state text. Callers get an instance
 * from inflate and use the fields directly, since the binding declares no bindable variables.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class SelectRecipientsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView countText;

  @NonNull
  public final DsTextView emptyView;

  @NonNull
  public final RecyclerView recipientsList;

  @NonNull
  public final DsTextView selectCommunityManager;

  @NonNull
  public final EditText searchInput;

  /**
   * Parameter order (search, count, list, selector, empty view) differs from field declaration
   * order, and callers fill it by position, so reordering would mismatch views of the same type.
   */
  protected SelectRecipientsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchInput, DsTextView countText, RecyclerView recipientsList,
      DsTextView selectCommunityManager, DsTextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.countText = countText;
    this.recipientsList = recipientsList;
    this.selectCommunityManager = selectCommunityManager;
    this.emptyView = emptyView;
  }

  @NonNull
  public static SelectRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding for this layout; root and attachToRoot keep their usual
    // inflater meaning.
    return ViewDataBinding.<SelectRecipientsBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_recipients, root, attachToRoot, component);
  }
}
