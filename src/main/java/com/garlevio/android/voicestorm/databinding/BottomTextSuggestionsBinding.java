/*
 * Typed handle for the bottom text-suggestions layout, exposing its root row and suggestion frame,
 * with static factories that inflate that layout and return the binding registered for it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class BottomTextSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout suggestionsFrame;

  protected BottomTextSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, FrameLayout suggestionsFrame, DsTextView textSuggestionHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.suggestionsFrame = suggestionsFrame;
  }

  @NonNull
  public static BottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so this overload serves callers that have no
    // custom component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves the binding class registered for this layout id. With attachToRoot
    // false and a non-null root, LayoutInflater uses the root only for layout params.
    return ViewDataBinding.<BottomTextSuggestionsBinding>inflateInternal(inflater, R.layout.fragment_bottom_text_suggestions, root, attachToRoot, component);
  }
}
