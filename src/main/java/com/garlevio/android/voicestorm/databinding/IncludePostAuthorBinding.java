/*
 * Declares the views and bindable variables of a post-author section: three buttons, an icon, a
 * text view, the current user and the post-submit view model. Concrete subclasses implement the
 * two setters and decide how the variables reach the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.rest.DsApiCurrentUser;

abstract public class IncludePostAuthorBinding extends ViewDataBinding {

    @NonNull
    public final Button leftButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final DsTextView textView;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final Button bottomButton;

    @Bindable
    protected DsApiCurrentUser mCurrentUser;
    @Bindable
    protected PostSubmitViewModel mViewModel;

    public abstract void setCurrentUser(@Nullable DsApiCurrentUser currentUser);

    public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);

    /**
     * The local field count is passed straight to ViewDataBinding, and the five views are stored
     * once and never replaced.
     */
    protected IncludePostAuthorBinding(Object _bindingComponent, View _root, int _localFieldCount, Button leftButton, ImageView iconView, DsTextView textView, Button rightButton, Button bottomButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.iconView = iconView;
        this.textView = textView;
        this.rightButton = rightButton;
        this.bottomButton = bottomButton;
    }
}
