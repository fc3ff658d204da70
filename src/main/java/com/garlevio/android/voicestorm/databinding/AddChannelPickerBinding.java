/*
 * Binds the channel-picker fragment layout. It exposes the layout's LinearLayout as container and
 * holds two bindable variables, a query string and the owning fragment, which concrete subclasses
 * apply through the abstract setters. Callers get an instance from inflate, which inflates the
 * layout and returns its binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.AddChannelPickerFragment;
import com.toyota.one.R;

abstract public class AddChannelPickerBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;

  protected AddChannelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
  /**
   * Both variables are held here for the subclass that applies them, and both may be null, as the
   * setters allow.
   */
  @Bindable
  protected java.lang.String mQuery;
  @Bindable
  protected AddChannelPickerFragment mFragment;

  public abstract void setQuery(@Nullable java.lang.String Query);
  public abstract void setFragment(@Nullable AddChannelPickerFragment Fragment);

    @NonNull
    public static AddChannelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes on the app-wide default binding component, so this overload is the usual entry
        // point.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AddChannelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AddChannelPickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_channel_picker, root, attachToRoot, bindingComponent);
    }
}
