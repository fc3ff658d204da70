/*
 * Abstract binding for a user list row with title, avatar and subtitle views. It has five bindable
 * inputs: id, name, handle, image map and status. The concrete subclass that the data binding
 * runtime builds for item_user implements the abstract setters. Callers get an instance through
 * inflate and then call those setters.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import java.util.Map;

public abstract class ItemUserBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView subtitleText;

  @Bindable
  protected long mId;

  @Bindable
  protected String mName;

  @Bindable
  protected String mHandle;

  @Bindable
  protected Map<String, DsApiImageInfo> mImages;

  @Bindable
  protected int mStatus;

  protected ItemUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, ImageView avatarImage, DsTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
  }

  /**
   * id and status are primitives, so unlike name, handle and images they have no null state.
   */
  public abstract void setId(long id);

  public abstract void setName(@Nullable String name);

  public abstract void setHandle(@Nullable String handle);

  public abstract void setImages(@Nullable Map<String, DsApiImageInfo> images);

  public abstract void setStatus(int status);

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, the same as calling the deprecated overload with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemUserBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.item_user, root, attachToRoot, component);
  }
}
