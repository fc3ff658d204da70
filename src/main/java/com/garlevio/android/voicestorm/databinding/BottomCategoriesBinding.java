/*
 * Holds four views of the submit-category bottom layout as public final fields: a LinearLayout
 * root, an icon, a button and a RecyclerView. It inflates that layout through data binding. Both
 * inflate overloads end in one call: the three-argument form passes the default binding component
 * to the four-argument form, which hands the layout id to inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.toyota.one.R;

public abstract class BottomCategoriesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mRoot;

  @NonNull
  public final ImageView mIcon;

  @NonNull
  public final Button mButton;

  @NonNull
  public final RecyclerView mRecyclerView;

  protected BottomCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mRoot, ImageView mIcon, Button mButton, RecyclerView mRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRoot = mRoot;
    this.mIcon = mIcon;
    this.mButton = mButton;
    this.mRecyclerView = mRecyclerView;
  }

  @NonNull
  public static BottomCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. The result is the binding that
    // inflateInternal creates for this layout, typed as this class.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomCategoriesBinding>inflateInternal(inflater, R.layout.fragment_submit_category_bottom, root, attachToRoot, component);
  }
}
