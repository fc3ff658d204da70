/*
 * Holds typed references to the five views of a status button layout: a title text, a container,
 * an action button, a progress bar and a message text. It has no bindable variables or binding
 * logic. A subclass passes the views into the constructor, which stores each one in its public
 * final field.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class StatusButtonBinding extends ViewDataBinding {

    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final RelativeLayout container;

    /**
     * Views must arrive in this parameter order, which differs from the order of the field
     * declarations.
     */
    protected StatusButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DsTextView titleText
            , RelativeLayout container
            , DsButton actionButton
            , ProgressBar progressBar
            , DsTextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.titleText = titleText;
        this.container = container;
    }

    @NonNull
    public final DsButton actionButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final DsTextView messageText;
}
