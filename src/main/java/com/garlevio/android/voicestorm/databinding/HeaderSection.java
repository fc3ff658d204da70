/*
 * Abstract binding for a share header layout that exposes the ShareView as its one public field.
 * The constructor also receives the row layouts and image buttons for each share target, plus the
 * title and link text. It declares no inflate or bind method, so instances come from a concrete
 * subclass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class HeaderSection extends ViewDataBinding {
  @NonNull
  public final ShareView shareView;

  protected HeaderSection(Object _bindingComponent, View _root, int _localFieldCount,
      ShareView shareView, ImageButton copy, LinearLayout copyLayout, LinearLayout facebookLayout,
      ImageButton facebook, LinearLayout twitterLayout, ImageButton twitter,
      LinearLayout linkedinLayout, DsTextView mainTitle, DsTextView link,
      LinearLayout emailLayout, ImageButton email, LinearLayout shareLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareView = shareView;
  }
}
