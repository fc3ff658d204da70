/*
 * Base for a row that shows an icon beside a text inside a LinearLayout. The constructor keeps no
 * reference to any of its three views and only forwards the component, root and field count to the
 * base binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

abstract public class ImageTextRowBinding extends ViewDataBinding {

  protected ImageTextRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView rowIcon
        , DsTextView imageTextRowBinding
        , LinearLayout rowLayout
        ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
