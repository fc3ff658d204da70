/*
 * Base for a binding over two texts, a button and two layouts. Its constructor accepts these five
 * views but keeps none of them, and forwards only the binding component, root and local field
 * count to ViewDataBinding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class TwoTextButtonBindingBase extends ViewDataBinding {

    protected TwoTextButtonBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , DsTextView rightText
            , DsTextView leftText
            , Button actionButton
            , LinearLayout textLayout
            , LinearLayout buttonsLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
