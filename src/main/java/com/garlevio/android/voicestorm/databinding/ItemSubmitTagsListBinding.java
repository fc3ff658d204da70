/*
 * Abstract binding for one row in the tag selection list. It holds a checkbox, a divider and the
 * tag name text, plus two bindable inputs: the row's post tag and the shared TagSelectViewModel.
 * Subclasses implement the setters and write to the views, and the inflate overloads build the row
 * from item_submit_tags_list.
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

import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.android.voicestorm.submit.target.TagSelectViewModel;
import com.toyota.one.R;

public abstract class ItemSubmitTagsListBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView tagName;

  /**
   * The tag this row shows. It is null until setPostTag is called.
   */
  @Bindable
  protected DsApiPostTag mPostTag;

  /**
   * The list's view model, which every row can share. It is null until setViewModel is called.
   */
  @Bindable
  protected TagSelectViewModel mViewModel;

  /**
   * Arguments are matched by position, not by name: the text view named organizationName becomes
   * tagName, and profileDivider becomes divider.
   */
  protected ItemSubmitTagsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, AppCompatTextView organizationName, View profileDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.tagName = organizationName;
    this.divider = profileDivider;
  }

  public abstract void setPostTag(@Nullable DsApiPostTag postTag);

  public abstract void setViewModel(@Nullable TagSelectViewModel viewModel);

  @NonNull
  public static ItemSubmitTagsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubmitTagsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates item_submit_tags_list. root supplies the layout params, and the view is added to
    // root only if attachToRoot is true.
    return ViewDataBinding.<ItemSubmitTagsListBinding>inflateInternal(inflater, R.layout.item_submit_tags_list, root, attachToRoot, bindingComponent);
  }
}
