/*
 * Abstract binding for a share overview row. Alongside a label view it nests two bindings for
 * included layouts: a PostAuthorBinding as shareIcon and a PostStatisticsBindingBase as
 * shareStatus. It takes a ShareListType through setShareItem. It declares no inflate helpers, so
 * instances come from the data binding runtime.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.shares.ShareListType;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ShareOverviewListItemBinding extends ViewDataBinding {
  /**
   * Holds a nested binding rather than a view, so the views inside are reached through that
   * binding's own fields.
   */
  @NonNull
  public final PostAuthorBinding shareIcon;

  @NonNull
  public final DsTextView shareLabel;

  @NonNull
  public final PostStatisticsBindingBase shareStatus;

  @Bindable
  protected ShareListType mShareItem;

  protected ShareOverviewListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PostAuthorBinding shareIcon, DsTextView shareLabel, PostStatisticsBindingBase shareStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareIcon = shareIcon;
    this.shareLabel = shareLabel;
    this.shareStatus = shareStatus;
  }

  public abstract void setShareItem(@Nullable ShareListType shareItem);
}
