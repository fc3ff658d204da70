/*
 * Abstract binding for the language setting fragment layout, with a title, a language list, a
 * subtitle and a footer. The static inflate methods inflate R.layout.fragment_language_setting and
 * return the generated binding for it typed as this class.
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

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class LanguageSettingBinding extends ViewDataBinding {

  @NonNull
  public final DsTextView titleText;
  @NonNull
  public final LinearLayout languageList;
  @NonNull
  public final DsTextView subtitleText;
  @NonNull
  public final LinearLayout footerLayout;

  protected LanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , DsTextView titleText
      , LinearLayout languageList
      , DsTextView subtitleText
      , LinearLayout footerLayout
  ) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.languageList = languageList;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
  }

  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {

    // Supplies the default DataBindingComponent from DataBindingUtil, so callers need not pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot,
                                               @Nullable Object component) {

    // With attachToRoot false, root only supplies layout parameters and the view is not added; a
    // null root supplies none.
    return ViewDataBinding.<LanguageSettingBinding> inflateInternal(inflater, R.layout.fragment_language_setting, root, attachToRoot, component);
  }
}
