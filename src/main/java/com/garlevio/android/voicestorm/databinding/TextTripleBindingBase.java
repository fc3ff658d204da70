/*
 * Base for a binding over three text views. Its constructor accepts the count, label and rate
 * views but stores none of them, and forwards only the component, root and field count.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextTripleBindingBase extends ViewDataBinding {

    protected TextTripleBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , TextView textCount
            , TextView textLabel
            , TextView textRate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
