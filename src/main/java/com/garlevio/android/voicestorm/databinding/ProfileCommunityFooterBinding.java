/*
 * Base for a community profile footer with a moderator indicator image and a text view. The
 * constructor keeps neither view and only passes the component, root and field count to the base
 * binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

abstract public class ProfileCommunityFooterBinding extends ViewDataBinding {

  protected ProfileCommunityFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView moderatorIndicator
        , DsTextView profileCommunityFooterBinding
        ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
