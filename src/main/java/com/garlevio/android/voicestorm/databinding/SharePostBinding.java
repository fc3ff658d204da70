/*
 * Exposes the views of a share-post screen: an included ShareHeaderBinding, the post, author,
 * body, footer and action layouts, a title and a count text view, and a PostSnippetView preview.
 * Subclasses pass each located view to the constructor, which copies the stored ones into final
 * public fields. Both inflate overloads end in inflateInternal with fragment_share_post_v8. The
 * shorter overload supplies DataBindingUtil's default component, and root with attachToRoot
 * decides whether the view is added to a parent.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostSnippetView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class SharePostBinding extends ViewDataBinding {
  @NonNull
  public final ShareHeaderBinding headerSection;

  @NonNull
  public final RelativeLayout postLayout;

  @NonNull
  public final LinearLayout authorLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final DsTextView titleView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final DsTextView countView;

  @NonNull
  public final PostSnippetView postPreview;

  /**
   * Arguments must follow this exact order: several neighbours share a type, such as the four
   * LinearLayouts and the two DsTextViews, and a swap would still compile.
   */
  protected SharePostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShareHeaderBinding headerSection, RelativeLayout postLayout, ImageView typeIcon,
      LinearLayout authorLayout, LinearLayout bodyLayout, DsTextView titleView,
      LinearLayout footerLayout, LinearLayout actionLayout, DsTextView countView,
      ProgressBar progress, PostSnippetView postPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerSection = headerSection;
    this.postLayout = postLayout;
    this.authorLayout = authorLayout;
    this.bodyLayout = bodyLayout;
    this.titleView = titleView;
    this.footerLayout = footerLayout;
    this.actionLayout = actionLayout;
    this.countView = countView;
    this.postPreview = postPreview;
  }

  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SharePostBinding>inflateInternal(inflater, R.layout.fragment_share_post_v8, root, attachToRoot, component);
  }
}
