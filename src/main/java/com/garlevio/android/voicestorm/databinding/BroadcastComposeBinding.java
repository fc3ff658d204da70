/*
 * Abstract data binding for the fragment_broadcast_compose layout, keeping references to the
 * compose screen's inputs, buttons, channel header, schedule switch and extras section. A concrete
 * subclass receives those views through the protected constructor and implements setFragment,
 * which stores the fragment in mFragment for the layout's expressions to read. The static inflate
 * methods create that subclass through the data binding framework.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for the broadcast compose screen. Its one variable is the compose fragment itself.
 */
public abstract class BroadcastComposeBinding extends ViewDataBinding {
  /**
   * All view fields are final and annotated non-null, and each is set once from the constructor.
   */
  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final LinearLayout channelLayout;

  @NonNull
  public final DsTextView charCount;

  @NonNull
  public final RelativeLayout composeLayout;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final EditText bodyInput;

  @NonNull
  public final ImageButton photoButton;

  @NonNull
  public final DsTextView postButtonLabel;

  @NonNull
  public final LinearLayout scheduleLayout;

  @NonNull
  public final SwitchCompat scheduleSwitch;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final ImageButton videoButton;

  @NonNull
  public final LinearLayout extrasSection;

  @Bindable
  protected BroadcastComposeFragment mFragment;

  /**
   * The parameter order differs from the field order. Several parameters share a type
   * (ImageButton, EditText, LinearLayout, DsTextView), so arguments passed in the wrong order
   * still compile and wire the wrong views.
   */
  protected BroadcastComposeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backgroundImage, LinearLayout channelLayout,
      ImageView channelIcon, RelativeLayout composeLayout, ImageButton attachButton,
      EditText titleInput, EditText bodyInput, DsTextView charCount, DsTextView postButtonLabel,
      SwitchCompat scheduleSwitch, LinearLayout scheduleLayout, ImageButton photoButton,
      ImageButton videoButton, ImageButton emojiButton, LinearLayout extrasSection) {
    // Each field is assigned from the parameter of the same name, so the field order and the
    // parameter order can differ as long as the names match.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.channelLayout = channelLayout;
    this.channelIcon = channelIcon;
    this.composeLayout = composeLayout;
    this.attachButton = attachButton;
    this.titleInput = titleInput;
    this.bodyInput = bodyInput;
    this.charCount = charCount;
    this.postButtonLabel = postButtonLabel;
    this.scheduleSwitch = scheduleSwitch;
    this.scheduleLayout = scheduleLayout;
    this.photoButton = photoButton;
    this.videoButton = videoButton;
    this.emojiButton = emojiButton;
    this.extrasSection = extrasSection;
  }

  /**
   * The returned binding has no fragment yet; setFragment must be called before the layout's
   * expressions can read it.
   */
  @NonNull
  public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed as Object so callers need no data binding component type, and null is
   * accepted.
   */
  @NonNull
  @Deprecated
  public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only while fragment_broadcast_compose is a data binding layout mapped to a
    // subclass of this class.
    return (BroadcastComposeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_compose, root, attachToRoot, bindingComponent);
  }

  /**
   * Implemented by the concrete binding, which stores the fragment and schedules a rebind.
   */
  public abstract void setFragment(@Nullable BroadcastComposeFragment fragment);
}
