/*
 * Abstract base binding for a layout with a title text and an action button, kept as public final
 * fields; the constructor forwards the component, root and field count to ViewDataBinding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class TextButtonBinding extends ViewDataBinding  {

    @NonNull
    public final DsTextView title;
    @NonNull
    public final DsButton actionButton;

    protected TextButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DsTextView _title, DsButton _actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = _title;
        this.actionButton = _actionButton;
    }
}
