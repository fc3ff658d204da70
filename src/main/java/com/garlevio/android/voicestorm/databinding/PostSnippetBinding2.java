/*
 * Abstract binding base that stores only the snippet view out of the views its constructor
 * receives. It has no inflate helpers, so instances come only from a concrete subclass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class PostSnippetBinding2 extends ViewDataBinding {
  @NonNull
  public final PostSnippetView snippet;

  protected PostSnippetBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView description, ImageView image, DsTextView title, PostSnippetView snippet) {
    // Description, image and title are accepted but not kept, so the snippet view is the only view
    // reachable through this type.
    super(_bindingComponent, _root, _localFieldCount);
    this.snippet = snippet;
  }
}
