/*
 * Holds a profile layout's primary text, avatar image and secondary text. It also carries two
 * bindable variables: a CurrentUserHolder as the view model and a ProfileViewFragment.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.android.voicestorm.profile.cache.CurrentUserHolder;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ProfileViewBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView primaryText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView secondaryText;

  /**
   * Both variables are protected and have no getters here. They change only through the abstract
   * setters that a concrete subclass implements.
   */
  @Bindable
  protected CurrentUserHolder viewModel;

  @Bindable
  protected ProfileViewFragment fragment;

  protected ProfileViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView primaryText, ImageView avatarImage, DsTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.avatarImage = avatarImage;
    this.secondaryText = secondaryText;
  }

  public abstract void setViewModel(@Nullable CurrentUserHolder viewModel);

  public abstract void setFragment(@Nullable ProfileViewFragment fragment);
}
