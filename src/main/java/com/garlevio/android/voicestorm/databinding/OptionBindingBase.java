/*
 * Gives typed access to every view of one survey option row and holds two bindable inputs: the
 * question type and the option itself. The views are fixed at construction. The two variables are
 * stored by the subclass's setters and returned as is by the getters, so both are null until set.
 * Inflation always goes through the four-argument inflate.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for item_survey_option, one answer option of a survey question: the selection
 * control that fits the question type, the option image and text, and the free-text edit.
 */
public abstract class OptionBindingBase extends ViewDataBinding {
  /**
   * One of three selection controls in the row, together with multipleChoiceButton and
   * rankingSpinner.
   */
  @NonNull
  public final CheckBox multiSelectCheckBox;

  @NonNull
  public final LinearLayout surveyQuestionOptionContainer;

  @NonNull
  public final ImageView optionImage;

  @NonNull
  public final EditText surveyQuestionOptionEdit;

  @NonNull
  public final LinearLayout surveyQuestionOptionEditContainer;

  /**
   * Declared as an ImageView, whatever its name suggests.
   */
  @NonNull
  public final ImageView rankingLayout;

  @NonNull
  public final FrameLayout surveyQuestionOptionPrefix;

  @NonNull
  public final RadioButton multipleChoiceButton;

  @NonNull
  public final Spinner rankingSpinner;

  @NonNull
  public final DsTextView surveyQuestionOptionText;

  /**
   * Stays null until the subclass's setQuestionType stores a value, and getQuestionType returns it
   * with no default.
   */
  @Bindable
  protected DsApiEnums.SurveyQuestionTypeEnum questionType;

  /**
   * The option shown by this row. Like questionType, it stays null until its setter runs.
   */
  @Bindable
  protected DsApiOption option;

  /**
   * Each view parameter is stored in the final field of the same name, in the order the parameters
   * are listed.
   */
  protected OptionBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox multiSelectCheckBox, LinearLayout surveyQuestionOptionContainer, ImageView optionImage,
      EditText surveyQuestionOptionEdit, LinearLayout surveyQuestionOptionEditContainer, ImageView rankingLayout,
      FrameLayout surveyQuestionOptionPrefix, RadioButton multipleChoiceButton, Spinner rankingSpinner,
      DsTextView surveyQuestionOptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.multiSelectCheckBox = multiSelectCheckBox;
    this.surveyQuestionOptionContainer = surveyQuestionOptionContainer;
    this.optionImage = optionImage;
    this.surveyQuestionOptionEdit = surveyQuestionOptionEdit;
    this.surveyQuestionOptionEditContainer = surveyQuestionOptionEditContainer;
    this.rankingLayout = rankingLayout;
    this.surveyQuestionOptionPrefix = surveyQuestionOptionPrefix;
    this.multipleChoiceButton = multipleChoiceButton;
    this.rankingSpinner = rankingSpinner;
    this.surveyQuestionOptionText = surveyQuestionOptionText;
  }

  /**
   * Abstract because the base class never writes questionType itself. Only the subclass's
   * implementation can change what getQuestionType returns.
   */
  public abstract void setQuestionType(@Nullable DsApiEnums.SurveyQuestionTypeEnum questionType);

  @Nullable
  public DsApiEnums.SurveyQuestionTypeEnum getQuestionType() {
    return questionType;
  }

  /**
   * Same arrangement as setQuestionType: the base class only reads option, and the subclass is the
   * one that writes it.
   */
  public abstract void setOption(@Nullable DsApiOption option);

  @Nullable
  public DsApiOption getOption() {
    return option;
  }

  @NonNull
  public static OptionBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated, yet both inflate overloads end here.
   */
  @NonNull
  @Deprecated
  public static OptionBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OptionBindingBase>inflateInternal(inflater, R.layout.item_survey_option, root, attachToRoot, component);
  }
}
