/*
 * Declares the typed views of the share-post screen, layout fragment_share_post, together with a
 * bindable ShareViewFragment, and inflates that layout through the Data Binding library. Concrete
 * subclasses supply the views through the constructor and implement setFragment and
 * setPostEnabled. Most fields take the argument of the same name, but loadingRow and
 * collapsibleContainer do not, so the argument order in a subclass's super call decides which view
 * each field holds.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ShareViewBinding extends ViewDataBinding {

  @NonNull
  public final DsTextView titleView;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final EditText messageField;

  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final LinearLayout mediaContainer;

  @NonNull
  public final DsTextView channelLabel;

  @NonNull
  public final DsTextView linkLabel;

  @NonNull
  public final RelativeLayout linkContainer;

  @NonNull
  public final EditText linkInput;

  @NonNull
  public final ImageButton linkClearButton;

  @NonNull
  public final LinearLayout linkRow;

  @NonNull
  public final DsTextView linkStatusLabel;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final DsButton postButton;

  @NonNull
  public final LinearLayout optionsRow;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final LinearLayout shareTargetsRow;

  @NonNull
  public final LinearLayout twitterRow;

  @NonNull
  public final LinearLayout facebookRow;

  @NonNull
  public final LinearLayout linkedinRow;

  @NonNull
  public final LinearLayout emailRow;

  @NonNull
  public final LinearLayout smsRow;

  @NonNull
  public final LinearLayout copyRow;

  @NonNull
  public final LinearLayout moreRow;

  @NonNull
  public final DsTextView sharedByLabel;

  @NonNull
  public final LinearLayout loadingRow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final View divider;

  @NonNull
  public final TwitterCharProgressView twitterCounter;

  @NonNull
  public final RelativeLayout replyContainer;

  @NonNull
  public final EditText replyInput;

  @NonNull
  public final ImageButton replyClearButton;

  @NonNull
  public final LinearLayout replyRow;

  @NonNull
  public final DsTextView replyLabel;

  @NonNull
  public final LinearLayout collapsibleContainer;

  /**
   * This class never assigns it; it stays null until a subclass sets it.
   */
  @Bindable
  protected ShareViewFragment fragment;

  /**
   * Argument order must match the subclass's super call exactly; many arguments share a type, so a
   * swap compiles and silently binds the wrong view.
   */
  protected ShareViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout loadingRow, LinearLayout loadingRow2, DsTextView titleView,
      RelativeLayout messageContainer, EditText messageField, ImageButton attachButton,
      LinearLayout mediaContainer, DsTextView channelLabel, DsTextView linkLabel,
      RelativeLayout linkContainer, EditText linkInput, ImageButton linkClearButton,
      LinearLayout linkRow, DsTextView linkStatusLabel, FrameLayout previewFrame,
      DsButton postButton, LinearLayout optionsRow, FrameLayout imageFrame,
      LinearLayout shareTargetsRow, LinearLayout twitterRow, LinearLayout facebookRow,
      LinearLayout linkedinRow, LinearLayout emailRow, DsTextView channelLabel2,
      LinearLayout smsRow, LinearLayout copyRow, LinearLayout moreRow, DsTextView sharedByLabel,
      LinearLayout loadingRow3, DsTextView linkStatusLabel2, ProgressBar progressBar,
      EditText commentInput, View divider, TwitterCharProgressView twitterCounter,
      RelativeLayout replyContainer, EditText replyInput, ImageButton replyClearButton,
      LinearLayout replyRow, DsTextView replyLabel) {
    // _localFieldCount goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.messageContainer = messageContainer;
    this.messageField = messageField;
    this.attachButton = attachButton;
    this.mediaContainer = mediaContainer;
    this.channelLabel = channelLabel;
    this.linkLabel = linkLabel;
    this.linkContainer = linkContainer;
    this.linkInput = linkInput;
    this.linkClearButton = linkClearButton;
    this.linkRow = linkRow;
    this.linkStatusLabel = linkStatusLabel;
    this.previewFrame = previewFrame;
    this.postButton = postButton;
    this.optionsRow = optionsRow;
    this.imageFrame = imageFrame;
    this.shareTargetsRow = shareTargetsRow;
    this.twitterRow = twitterRow;
    this.facebookRow = facebookRow;
    this.linkedinRow = linkedinRow;
    this.emailRow = emailRow;
    this.smsRow = smsRow;
    this.copyRow = copyRow;
    this.moreRow = moreRow;
    this.sharedByLabel = sharedByLabel;
    // loadingRow takes the loadingRow3 argument, not the first LinearLayout argument.
    this.loadingRow = loadingRow3;
    this.progressBar = progressBar;
    this.commentInput = commentInput;
    this.divider = divider;
    this.twitterCounter = twitterCounter;
    this.replyContainer = replyContainer;
    this.replyInput = replyInput;
    this.replyClearButton = replyClearButton;
    this.replyRow = replyRow;
    this.replyLabel = replyLabel;
    // collapsibleContainer takes the first LinearLayout argument, the one named loadingRow.
    this.collapsibleContainer = loadingRow;
  }

  /**
   * Implementations must accept null.
   */
  public abstract void setFragment(@Nullable ShareViewFragment fragment);

  /**
   * Takes a boxed Boolean, so null is a possible value distinct from false.
   */
  public abstract void setPostEnabled(@Nullable Boolean postEnabled);

  @NonNull
  public static ShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, so a component set globally through DataBindingUtil
    // applies here.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareViewBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding built for fragment_share_post extends
    // ShareViewBinding; otherwise it throws ClassCastException.
    return (ShareViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_post, root, attachToRoot, component);
  }
}
