/*
 * Abstract binding for notification settings on a submission. It exposes push and email switches,
 * the push, email, SMS and footer rows and a section title. Two bindable variables, a
 * PostSubmitViewModel and the SubmitSettingsFragment, are written through abstract setters whose
 * bodies are left to a concrete subclass. inflate creates the binding from
 * fragment_submit_settings via ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;
import com.toyota.one.R;

public abstract class SubmitSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final ConstraintLayout pushRow;

  @NonNull
  public final ConstraintLayout emailRow;

  @NonNull
  public final AppCompatTextView sectionTitle;

  @NonNull
  public final Switch emailSwitch;

  @NonNull
  public final ConstraintLayout smsRow;

  @NonNull
  public final ConstraintLayout footerRow;

  /**
   * Stays null until setViewModel runs, and the setter itself accepts null.
   */
  @Bindable
  protected PostSubmitViewModel viewModel;

  /**
   * Like viewModel, this starts null and may be set back to null through setFragment.
   */
  @Bindable
  protected SubmitSettingsFragment fragment;

  /**
   * Icons and texts of the same type sit next to each other in this list. Their order must match
   * what the concrete subclass passes, or the wrong views are stored.
   */
  protected SubmitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch pushSwitch, ConstraintLayout pushRow, ConstraintLayout emailRow,
      AppCompatImageView pushDrawable, AppCompatTextView sectionTitle, AppCompatTextView emailText,
      Switch emailSwitch, ConstraintLayout smsRow, ConstraintLayout footerRow,
      AppCompatImageView smsDrawable, AppCompatTextView smsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pushSwitch = pushSwitch;
    this.pushRow = pushRow;
    this.emailRow = emailRow;
    this.sectionTitle = sectionTitle;
    this.emailSwitch = emailSwitch;
    this.smsRow = smsRow;
    this.footerRow = footerRow;
  }

  /**
   * Nothing here enforces an order between setViewModel and setFragment. Either may be called
   * first, or not at all.
   */
  public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);

  public abstract void setFragment(@Nullable SubmitSettingsFragment fragment);

  @NonNull
  public static SubmitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless one has been set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * This method is deprecated.
   */
  @NonNull
  @Deprecated
  public static SubmitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the XML to inflate, and the type argument fixes the returned binding
    // type.
    return ViewDataBinding.<SubmitSettingsBinding>inflateInternal(inflater, R.layout.fragment_submit_settings, root, attachToRoot, component);
  }
}
