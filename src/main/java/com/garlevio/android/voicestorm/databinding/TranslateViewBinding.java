/*
 * Abstract data binding for the translate_view layout: a back button, a title, a content
 * container, and a loading area with status text, progress bar and action button. A single
 * bindable value, mProgress, is set through the abstract setProgress. That setter is implemented
 * by the concrete binding that inflate obtains through the data binding library.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class TranslateViewBinding extends ViewDataBinding {
  /**
   * Boxed Integer, so null is a possible value alongside any int, and expressions that read it
   * must allow for that.
   */
  @Bindable
  protected Integer mProgress;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView titleView;

  /**
   * Parameter order differs from field order, and several parameters share a type (two
   * LinearLayouts, two TextViews), so a positional swap would compile yet bind the wrong views.
   */
  protected TranslateViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, LinearLayout container, TextView titleView,
      LinearLayout loadingContainer, TextView statusView, ProgressBar progressBar,
      Button actionButton) {
    // Passes through the count of observed fields the concrete binding declares.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.container = container;
    this.titleView = titleView;
    this.loadingContainer = loadingContainer;
    this.statusView = statusView;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
  }

  /**
   * Nullable, matching the boxed field it sets.
   */
  public abstract void setProgress(@Nullable Integer progress);

  @NonNull
  public static TranslateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TranslateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding for this layout; attachToRoot true adds the view to root.
    return ViewDataBinding.<TranslateViewBinding>inflateInternal(inflater, R.layout.translate_view, root, attachToRoot, component);
  }
}
