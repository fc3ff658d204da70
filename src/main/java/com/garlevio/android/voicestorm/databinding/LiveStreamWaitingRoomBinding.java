/*
 * Abstract base binding for the live stream waiting room layout. It holds seven view references
 * and a bindable DsApiPost. The constructor hands the binding component, root and observed-field
 * count to ViewDataBinding and stores each view once. Storing the post and rebinding are left to
 * subclasses through the abstract setPost.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPost;

public abstract class LiveStreamWaitingRoomBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout statusBanner;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @Bindable
  protected DsApiPost mPost;

  /**
   * Views arrive already cast by the subclass. The argument named container is the one kept as
   * statusBanner.
   */
  protected LiveStreamWaitingRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarView, TextView titleView, ImageView imageView, ImageView iconView,
      LinearLayout container, TextView subtitleView, TextView timeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.titleView = titleView;
    this.imageView = imageView;
    this.iconView = iconView;
    this.statusBanner = container;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
  }

  /**
   * Each concrete binding decides how the post is stored and how the rebind is requested.
   */
  public abstract void setPost(@Nullable DsApiPost post);
}
