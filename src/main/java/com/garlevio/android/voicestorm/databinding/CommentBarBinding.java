/*
 * Abstract binding base that holds the layout's comment editor as a non-null public field, set
 * once by a subclass through the protected constructor, which forwards the component, root and
 * local field count to ViewDataBinding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

public abstract class CommentBarBinding extends ViewDataBinding {
  @NonNull
  public final RichCommentEditorView commentEditor;

  protected CommentBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RichCommentEditorView commentEditor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentEditor = commentEditor;
  }

}
