/*
 * Abstract base for a checkable item layout binding; its constructor only forwards the binding
 * component, root view and local field count to ViewDataBinding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class CheckableItemBinding extends ViewDataBinding  {

    protected CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DsTextView detailsView, CheckBox itemCheck, DsTextView itemLabelView, ImageView itemLocationView) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
