/*
 * Declares the typed views and the bindable fragment of a message bar, so callers reach them as
 * fields instead of looking them up. Subclasses pass the seven views to the constructor in the
 * declared order and implement setFragment. mFragment is protected and @Bindable so a subclass can
 * hold the fragment there.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class MessageBarBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final ImageView attachButton;
  @NonNull
  public final AppCompatEditText messageInput;
  @NonNull
  public final DsTextView charCounter;
  @NonNull
  public final ImageView sendIcon;
  @NonNull
  public final Button sendButton;
  @NonNull
  public final TextView attachLabel;
  /**
   * This class never assigns it, so it is null until a subclass sets it.
   */
  @Bindable
  protected MessageBarFragment mFragment;

  protected MessageBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageView attachButton, AppCompatEditText messageInput,
      DsTextView charCounter, ImageView sendIcon, Button sendButton, TextView attachLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.attachButton = attachButton;
    this.messageInput = messageInput;
    this.charCounter = charCounter;
    this.sendIcon = sendIcon;
    this.sendButton = sendButton;
    this.attachLabel = attachLabel;
  }

  /**
   * Implementations must accept null.
   */
  public abstract void setFragment(@Nullable MessageBarFragment fragment);
}
