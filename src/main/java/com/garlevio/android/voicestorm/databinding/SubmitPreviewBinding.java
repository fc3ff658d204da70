/*
 * Declares the data-binding base for the submit preview screen. Public fields expose its views,
 * the bindable viewModel field holds a PostSubmitViewModel that subclasses set through the
 * abstract setViewModel, and the static inflate methods load fragment_submit_preview. Both
 * overloads end in inflateInternal, which returns the concrete binding for that layout; that
 * subclass hands its views to this constructor and applies the view model to them when its
 * bindings execute.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class SubmitPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton cancelAction;

  @NonNull
  public final ImageButton configureAction;

  @NonNull
  public final LinearLayout gutterAction;

  @NonNull
  public final DsApiCheckBox notifyMeCheckBox;

  @NonNull
  public final TextView postStatus;

  @NonNull
  public final ConstraintLayout postView;

  @NonNull
  public final TextView recipientsCount;

  @NonNull
  public final DsTextView replyCount;

  @NonNull
  public final View replyEdges;

  @NonNull
  public final LinearLayout replyFooter;

  @NonNull
  public final PostView replyToPostView;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final TextView topsubTitle;

  @NonNull
  public final DsApiCheckBox private_;

  @NonNull
  public final ConstraintLayout rootNode;

  @NonNull
  public final DsTextView categoriesText;

  @NonNull
  public final DsTextView tagsText;

  @NonNull
  public final DsTextView targetsText;

  @NonNull
  public final DsTextView descriptionView;

  @NonNull
  public final ProgressBar submitProgress;

  @Bindable
  protected PostSubmitViewModel viewModel;

  /**
   * Many parameters share a type, so a caller that swaps two of them still compiles but binds the
   * wrong view; the argument order must follow this parameter list.
   */
  protected SubmitPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton cancelAction, DocumentsView captionDocuments,
      LinearLayout captionDocumentsLayout, ImageButton configureAction,
      DsTextView creationPageTitle, DsTextView creationTitle, CreatorView creator,
      LinearLayout creatorLayout, LinearLayout gutterAction, LinearLayout headerLayout,
      RelativeLayout imageLayout, MediaView imageView, LinkButton linkButton, LinearLayout metaData,
      DsTextView metaDataAuthor, DsTextView metaDataDate, DsTextView metaDataPoints,
      DsTextView metaDataStatus, LinearLayout metaDataTagsView, DsApiCheckBox notifyMeCheckBox,
      DsTextView postCategory, TextView postStatus, ConstraintLayout postView,
      TextView recipientsCount, DsTextView replyCount, View replyEdges,
      LinearLayout replyFooter, PostView replyToPostView, TextView topTitle,
      TextView topsubTitle, DsApiCheckBox private_, ConstraintLayout rootNode,
      DsTextView title, DsTextView categoriesText, DsTextView tagsText, DsTextView targetsText,
      DsTextView descriptionView, ProgressBar submitProgress) {
    // The local field count sizes the slots the base class uses for observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.categoriesText = categoriesText;
    this.tagsText = tagsText;
    this.targetsText = targetsText;
    this.descriptionView = descriptionView;
    this.submitProgress = submitProgress;
    this.cancelAction = cancelAction;
    this.configureAction = configureAction;
    this.gutterAction = gutterAction;
    this.notifyMeCheckBox = notifyMeCheckBox;
    this.postStatus = postStatus;
    this.postView = postView;
    this.recipientsCount = recipientsCount;
    this.replyCount = replyCount;
    this.replyEdges = replyEdges;
    this.replyFooter = replyFooter;
    this.replyToPostView = replyToPostView;
    this.topTitle = topTitle;
    this.topsubTitle = topsubTitle;
    this.private_ = private_;
    this.rootNode = rootNode;
  }

  /**
   * Abstract, so each concrete binding for this layout decides how the model reaches its views;
   * callers set it after inflating.
   */
  public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);

  @NonNull
  public static SubmitPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_submit_preview, passing root and attachToRoot through to inflateInternal,
    // and returns its binding; component is passed on with them.
    return ViewDataBinding.<SubmitPreviewBinding>inflateInternal(inflater, R.layout.fragment_submit_preview, root, attachToRoot, component);
  }
}
