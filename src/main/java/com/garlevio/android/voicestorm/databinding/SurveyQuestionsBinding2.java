/*
 * Abstract binding for the survey questions fragment layout. It exposes navigation arrows, a
 * submit button, progress and navigation layouts, a tab scroller and a NoSwipingViewPager. A
 * subclass implements the setters for the bindable fragment, page position and survey, while the
 * getters here read those fields directly. inflate loads R.layout.fragment_survey_questions and
 * returns it typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.survey.NoSwipingViewPager;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.toyota.one.R;

abstract public class SurveyQuestionsBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView prevArrow;

  @NonNull
  public final ImageView nextArrow;

  @NonNull
  public final DsButton submitButton;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final RelativeLayout navLayout;

  @NonNull
  public final HorizontalScrollView tabScroll;

  @NonNull
  public final NoSwipingViewPager viewPager;

  @Bindable
  protected SurveyQuestionsFragment fragment;

  /**
   * Position is a primitive int, so it reads as 0 before setPosition is ever called.
   */
  @Bindable
  protected int position;

  @Bindable
  protected DsApiSurveyWithAnswers survey;

  /**
   * All seven views are stored in argument order. The two ImageView parameters sit side by side,
   * so swapping prevArrow and nextArrow would compile but bind the wrong views.
   */
  protected SurveyQuestionsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView prevArrow, ImageView nextArrow, DsButton submitButton, LinearLayout progressLayout,
      RelativeLayout navLayout, HorizontalScrollView tabScroll, NoSwipingViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.prevArrow = prevArrow;
    this.nextArrow = nextArrow;
    this.submitButton = submitButton;
    this.progressLayout = progressLayout;
    this.navLayout = navLayout;
    this.tabScroll = tabScroll;
    this.viewPager = viewPager;
  }

  public abstract void setFragment(@Nullable SurveyQuestionsFragment fragment);

  public abstract void setPosition(int position);

  /**
   * Returns the stored field as is. It changes only if the subclass's setPosition writes it, and
   * it is not read back from viewPager.
   */
  public int getPosition() {
    return position;
  }

  public abstract void setSurvey(@Nullable DsApiSurveyWithAnswers survey);

  /**
   * Returns null until setSurvey has stored a survey.
   */
  @Nullable
  public DsApiSurveyWithAnswers getSurvey() {
    return survey;
  }

  @NonNull
  public static SurveyQuestionsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SurveyQuestionsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is non-null, the inflated view is added to root, and the
    // binding is returned either way.
    return (SurveyQuestionsBinding2)ViewDataBinding.<SurveyQuestionsBinding2>inflateInternal(inflater, R.layout.fragment_survey_questions, root, attachToRoot, component);
  }
}
