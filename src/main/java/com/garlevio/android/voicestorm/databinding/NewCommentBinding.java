/*
 * Declares the four views of a comment editor: a rich text editor, a label, a container layout and
 * an image view. Subclasses supply them through the protected constructor, which stores each one
 * once.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.linkedin.android.spyglass.ui.RichEditorView;

public abstract class NewCommentBinding extends ViewDataBinding {

    @NonNull
    public final RichEditorView richEditor;
    @NonNull
    public final DsTextView labelView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView imageView;

    protected NewCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, RichEditorView richEditor, DsTextView labelView, LinearLayout container, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.richEditor = richEditor;
        this.labelView = labelView;
        this.container = container;
        this.imageView = imageView;
    }
}
