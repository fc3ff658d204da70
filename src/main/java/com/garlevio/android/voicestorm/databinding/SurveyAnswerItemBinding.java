/*
 * Exposes the views for one survey question, along with one bindable variable holding the question
 * and its options. The views are the question text, a free-text answer field, an options list, and
 * a seek bar with min, max and current value labels. inflate forwards to
 * ViewDataBinding.inflateInternal with the default component unless one is passed. A concrete
 * subclass implements setQuestion and reads mQuestion when it binds.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.toyota.one.R;

public abstract class SurveyAnswerItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView optionsList;
    @NonNull
    public final android.widget.EditText answer;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView questionText;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView minLabel;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView maxLabel;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView valueLabel;
    @NonNull
    public final com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar seekBar;

    /**
     * Parameters are stored one to one in declaration order; four of them share the DsTextView
     * type, so the compiler would not catch a subclass passing them in the wrong order.
     */
    protected SurveyAnswerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView optionsList
        , android.widget.EditText answer
        , com.garlevio.dscore.ui.components.DsTextView questionText
        , com.garlevio.dscore.ui.components.DsTextView minLabel
        , com.garlevio.dscore.ui.components.DsTextView maxLabel
        , com.garlevio.dscore.ui.components.DsTextView valueLabel
        , com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar seekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionsList = optionsList;
        this.answer = answer;
        this.questionText = questionText;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.valueLabel = valueLabel;
        this.seekBar = seekBar;
    }

    /**
     * The row is attached to root only when attachToRoot is true.
     */
    @NonNull
    public static SurveyAnswerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SurveyAnswerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SurveyAnswerItemBinding>inflateInternal(inflater, R.layout.survey_question_layout, root, attachToRoot, component);
    }

    public abstract void setQuestion(@Nullable DsApiQuestionWithOptions question);

    /**
     * Starts as null; the abstract setQuestion is the declared way to supply the question.
     */
    @Bindable
    protected DsApiQuestionWithOptions mQuestion;
}
