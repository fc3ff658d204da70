/*
 * Binds one answer option of a survey question. The question type picks which selection controls
 * get a visible flag, and the option's image map drives an option image. setQuestionType and
 * setOption store their value, set a dirty bit and request a rebind. executeBindings then
 * recomputes only what the set bits cover and applies it through ImageBindings helpers. Neither
 * variable is observable, so changes reach the views only through the setters.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.survey.TouchEventInterceptableRelativeLayout;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import java.util.Map;

public class SurveyQuestionOptionBinding extends OptionBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final TouchEventInterceptableRelativeLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 10 are found by these ids. Slots 0 to 5 are tagged views: the root, two image
        // views, the spinner, the radio button and the check box.
        sViewsWithIds.put(R.id.survey_question_option_container, 6);
        sViewsWithIds.put(R.id.survey_question_option_text, 7);
        sViewsWithIds.put(R.id.survey_question_option_prefix, 8);
        sViewsWithIds.put(R.id.survey_question_option_edit_container, 9);
        sViewsWithIds.put(R.id.survey_question_option_edit, 10);
    }

    /**
     * Bits: 1 questionType, 2 option, 4 full invalidation. The field starts at -1 until the
     * constructor's invalidateAll sets it to 4.
     */
    private long mDirtyFlags = -1L;

    public SurveyQuestionOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SurveyQuestionOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is ever registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[5]
                , (LinearLayout) bindings[6]
                , (ImageView) bindings[1]
                , (EditText) bindings[10]
                , (LinearLayout) bindings[9]
                , (ImageView) bindings[2]
                , (FrameLayout) bindings[8]
                , (RadioButton) bindings[4]
                , (Spinner) bindings[3]
                , (DsTextView) bindings[7]
        );
        rootLayout = (TouchEventInterceptableRelativeLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these six views.
        rootLayout.setTag(null);
        multiSelectCheckBox.setTag(null);
        rankingLayout.setTag(null);
        optionImage.setTag(null);
        multipleChoiceButton.setTag(null);
        rankingSpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is enough on its own, since both masks in executeBindings, 5 and 6, include it.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 55 selects the question type and 47 the option, the same ids the two setters notify.
        // Unknown ids return false.
        if (55 == variableId) {
            setQuestionType((DsApiEnums.SurveyQuestionTypeEnum) variable);
        }
        else if (47 == variableId) {
            setOption((DsApiOption) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setQuestionType(@Nullable DsApiEnums.SurveyQuestionTypeEnum QuestionType) {
        this.questionType = QuestionType;
        synchronized (this) {
            // Bit 1 limits the next bind to the control visibility flags and leaves the option
            // image untouched.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setOption(@Nullable DsApiOption Option) {
        this.option = Option;
        synchronized (this) {
            // Bit 2 limits the next bind to the image's visibility and content.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter called during binding queues a new
            // pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // localize variables for thread safety.
        boolean questionTypeQuestionTypeMultiSelect = false, questionTypeQuestionTypeRanking = false, optionImagesNull = false, questionTypeQuestionTypeMultipleChoice = false;
        DsApiOption option = this.option;
        DsApiEnums.SurveyQuestionTypeEnum questionType = this.questionType;
        Map<String, DsApiImageInfo> optionImages = null;


        // is (5) != 0
        if ((dirtyFlags & 5) != 0) {
            // read questionType == QuestionType.Ranking
            questionTypeQuestionTypeRanking = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.Ranking);
            // read questionType == QuestionType.MultipleChoice
            questionTypeQuestionTypeMultipleChoice = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice);
            // read questionType == QuestionType.MultiSelect
            questionTypeQuestionTypeMultiSelect = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.MultiSelect);
        }
        // is (6) != 0
        if ((dirtyFlags & 6) != 0) {
            // read option.Images
            if (option != null) {
                optionImages = option.images;
            }
            // read option.Images != null
            optionImagesNull = (optionImages) != (null);
        }

        if ((dirtyFlags & 5) != 0) {
            ImageBindings.setVisible(this.multiSelectCheckBox, questionTypeQuestionTypeMultiSelect);
            // The ranking flag is passed for both the ranking layout and the spinner.
            ImageBindings.setVisible(this.rankingLayout, questionTypeQuestionTypeRanking);
            ImageBindings.setVisible(this.multipleChoiceButton, questionTypeQuestionTypeMultipleChoice);
            ImageBindings.setVisible(this.rankingSpinner, questionTypeQuestionTypeRanking);
        }
        if ((dirtyFlags & 6) != 0) {
            ImageBindings.setVisible(this.optionImage, optionImagesNull);
            // The whole image map is passed, null included. The remaining arguments are fixed
            // nulls, zeros and false for this layout.
            ImageBindings.setImageWithInfos(this.optionImage, optionImages, null
                    , null
                    , 0L
                    , false
                    , null
                    , 0
            );
        }
    }

}
