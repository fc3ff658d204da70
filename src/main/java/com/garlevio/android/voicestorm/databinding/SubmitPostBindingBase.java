/*
 * Abstract data binding base for the submit-post fragment layout. It stores the layout's inputs,
 * buttons, pager, preview and media views as final fields, and declares two bindable variables,
 * the fragment and its view model. A concrete subclass sets these through setFragment and
 * setViewModel. inflate builds the binding for fragment_submit_post through the data binding
 * library; until the setters are called, both variables stay null for any layout expressions that
 * read them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class SubmitPostBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView attachIcon;

  @NonNull
  public final AppCompatEditText titleInput;

  @NonNull
  public final AppCompatEditText bodyInput;

  @NonNull
  public final AppCompatEditText tagInput;

  @NonNull
  public final AppCompatEditText linkInput;

  @NonNull
  public final AppCompatImageButton attachButton;

  @NonNull
  public final AppCompatImageButton galleryButton;

  @NonNull
  public final AppCompatImageButton sendButton;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DsTextView counterText;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Group group;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final FrameLayout mediaFrame;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final DsTextView charCount;

  @NonNull
  public final DsTextView errorText;

  @NonNull
  public final ImageView removeImage;

  @Bindable
  protected SubmitPostFragment fragment;

  /**
   * Null until setViewModel is called with a value.
   */
  @Bindable
  protected PostSubmitViewModel viewModel;

  /**
   * Views are assigned once from these arguments. contentRoot and barrier are taken but not
   * stored.
   */
  protected SubmitPostBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView attachIcon, ConstraintLayout contentRoot, AppCompatEditText titleInput,
      AppCompatEditText bodyInput, AppCompatEditText tagInput, AppCompatEditText linkInput,
      Barrier barrier, AppCompatImageButton attachButton, AppCompatImageButton galleryButton,
      DsTextView counterText, AppCompatImageButton sendButton, ImageView cameraIcon,
      ConstraintLayout contentLayout, DsTextView counterText1, ViewPager pager, Group groupHidable,
      FrameLayout previewFrame, ImageView previewImage, FrameLayout mediaFrame,
      ImageView mediaImage, DsTextView charCount, DsTextView errorText, ImageView removeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachIcon = attachIcon;
    this.titleInput = titleInput;
    this.bodyInput = bodyInput;
    this.tagInput = tagInput;
    this.linkInput = linkInput;
    this.attachButton = attachButton;
    this.galleryButton = galleryButton;
    this.sendButton = sendButton;
    this.cameraIcon = cameraIcon;
    this.contentLayout = contentLayout;
    // The field counterText takes the later argument, counterText1, not the argument of the same
    // name.
    this.counterText = counterText1;
    this.pager = pager;
    // The group field is filled from the groupHidable argument.
    this.group = groupHidable;
    this.previewFrame = previewFrame;
    this.previewImage = previewImage;
    this.mediaFrame = mediaFrame;
    this.mediaImage = mediaImage;
    this.charCount = charCount;
    this.errorText = errorText;
    this.removeImage = removeImage;
  }

  /**
   * Both setters accept null, per their annotations.
   */
  public abstract void setFragment(@Nullable SubmitPostFragment fragment);

  public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);

  @NonNull
  public static SubmitPostBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitPostBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. Otherwise root, if present,
    // only supplies layout parameters.
    return ViewDataBinding.<SubmitPostBindingBase>inflateInternal(inflater, R.layout.fragment_submit_post, root, attachToRoot, component);
  }
}
