/*
 * Wraps the single SegmentView of the item_view_create_content_bar layout as a typed field.
 * Instances come only from inflate, which resolves the layout id through the data binding library.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.SegmentView;
import com.toyota.one.R;

public abstract class CreateContentBarBinding extends ViewDataBinding {
  @NonNull
  public final SegmentView contentBar;

  protected CreateContentBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SegmentView contentBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentBar = contentBar;
  }

  @NonNull
  public static CreateContentBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default binding component on the caller's behalf.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateContentBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding for this layout; root and attachToRoot keep their usual
    // inflater meaning.
    return ViewDataBinding.<CreateContentBarBinding>inflateInternal(inflater, R.layout.item_view_create_content_bar, root, attachToRoot, component);
  }
}
