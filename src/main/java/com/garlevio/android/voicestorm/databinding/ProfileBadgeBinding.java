/*
 * Abstract binding for an award badge row inflated from item_award_badge. It exposes the title,
 * icon and description views and holds a bindable DsApiUserAward, which a concrete subclass stores
 * through setAward. Callers get an instance through inflate, which passes the layout id to
 * ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dsapi.v1.type.DsApiUserAward;
import com.toyota.one.R;

public abstract class ProfileBadgeBinding extends ViewDataBinding {
  @NonNull
  public final TextView awardTitle;

  @NonNull
  public final AwardIconView awardIcon;

  @NonNull
  public final TextView awardDescription;

  /**
   * Written by the subclass's setAward. The annotation on setAward allows null, so this field may
   * be null.
   */
  @Bindable
  protected DsApiUserAward mAward;

  protected ProfileBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView hexagon, TextView awardTitle, AwardIconView awardIcon, TextView awardDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awardTitle = awardTitle;
    this.awardIcon = awardIcon;
    this.awardDescription = awardDescription;
  }

  public abstract void setAward(@Nullable DsApiUserAward award);

  @NonNull
  public static ProfileBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, the same as calling the deprecated overload with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ProfileBadgeBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.item_award_badge, root, attachToRoot, component);
  }
}
