/*
 * Binding for one row of the item_submit_category_list layout: a checkbox and a label, with two
 * bindable values, the category and the owning SubmitCategoriesFragment. Callers set both through
 * the abstract setters, which the concrete binding returned by inflate implements.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.toyota.one.R;

public abstract class SubmitCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  /**
   * Bindable, so the layout's expressions can use the fragment; it is set only through
   * setCategoriesFragment.
   */
  @Bindable
  protected SubmitCategoriesFragment mCategoriesFragment;

  @NonNull
  public final AppCompatTextView label;

  /**
   * The category the row shows; nullable, as its setter allows.
   */
  @Bindable
  protected DsApiCategory mCategory;

  /**
   * Checkbox before label, matching the order in which subclasses pass the views.
   */
  protected SubmitCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.label = label;
  }

  /**
   * Accepts null, so a row may be bound before its fragment is known.
   */
  public abstract void setCategoriesFragment(@Nullable SubmitCategoriesFragment categoriesFragment);

  public abstract void setCategory(@Nullable DsApiCategory category);

  @NonNull
  public static SubmitCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubmitCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding for this layout.
    return ViewDataBinding.<SubmitCategoryListBinding>inflateInternal(inflater, R.layout.item_submit_category_list, root, attachToRoot, component);
  }
}
