/*
 * Abstract data binding base for the new-message fragment layout. It exposes the icon, title,
 * editor, footer layout, the attachments binding and the recipient list as final fields. The
 * inflate overloads route to the data binding library, which builds the binding for
 * fragment_new_message and returns it typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class NewMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final DsTextView title;

  @NonNull
  public final RichUserEditorView editor;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RecipientItemBinding attachments;

  @NonNull
  public final RecyclerView recipientList;

  /**
   * Views are assigned once here and the fields are final, so a binding instance never swaps them.
   * The body frame argument is not stored.
   */
  protected NewMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, FrameLayout body, DsTextView title, RichUserEditorView editor,
      LinearLayout footerLayout, RecipientItemBinding attachments, RecyclerView recipientList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.editor = editor;
    this.footerLayout = footerLayout;
    // attachments is a nested binding for an included layout, not a view, so its views are reached
    // through it.
    this.attachments = attachments;
    this.recipientList = recipientList;
  }

  @NonNull
  public static NewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component for callers without a custom one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is optional. When attachToRoot is false it only supplies layout parameters.
    return ViewDataBinding.<NewMessageBinding>inflateInternal(inflater, R.layout.fragment_new_message, root, attachToRoot, component);
  }
}
