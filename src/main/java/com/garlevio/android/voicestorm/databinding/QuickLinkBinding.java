/*
 * Abstract binding for the quick link view layout. It keeps only the QuickLinkView from its
 * constructor and has no bindable variables, so callers use it to inflate R.layout.view_quick_link
 * and reach that one view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

abstract public class QuickLinkBinding extends ViewDataBinding {
  @NonNull
  public final QuickLinkView quickLink;

  /**
   * The editQuickLinksButton and linearLayout arguments are accepted but not stored, so they are
   * reachable only by looking them up from getRoot.
   */
  protected QuickLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView editQuickLinksButton, LinearLayout linearLayout, QuickLinkView quickLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quickLink = quickLink;
  }

  @NonNull
  public static QuickLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is non-null, the inflated view is added to root, and the
    // binding is returned either way.
    return (QuickLinkBinding)ViewDataBinding.<QuickLinkBinding>inflateInternal(inflater, R.layout.view_quick_link, root, attachToRoot, component);
  }
}
