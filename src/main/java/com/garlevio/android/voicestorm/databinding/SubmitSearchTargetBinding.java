/*
 * Abstract binding for one row of the submit search target list. It holds a checkbox and title and
 * count text views, plus bindable search text, a submit target and target info that a subclass
 * applies through the abstract setters. inflate loads R.layout.item_submit_search_target and
 * returns it typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.toyota.one.R;

abstract public class SubmitSearchTargetBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView countView;

  /**
   * Search text may be null. How null or empty text affects the row depends on the subclass's
   * setSearchText.
   */
  @Bindable
  protected String searchText;

  @Bindable
  protected SubmitTarget searchTarget;

  /**
   * Target info is held separately from searchTarget, so a row can have one of them set while the
   * other is still null.
   */
  @Bindable
  protected DsApiTargetInfoOverview targetInfo;

  /**
   * Views are stored in argument order: checkBox, titleView, then countView. Swapping two
   * arguments of the same type would compile but bind the wrong view.
   */
  protected SubmitSearchTargetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox, TextView titleView, TextView countView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.titleView = titleView;
    this.countView = countView;
  }

  public abstract void setSearchText(@Nullable String searchText);

  public abstract void setSearchTarget(@Nullable SubmitTarget searchTarget);

  public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo);

  @NonNull
  public static SubmitSearchTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitSearchTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while this layout's binding class extends this one.
    return (SubmitSearchTargetBinding)ViewDataBinding.<SubmitSearchTargetBinding>inflateInternal(inflater, R.layout.item_submit_search_target, root, attachToRoot, component);
  }
}
