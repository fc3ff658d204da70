/*
 * Binds one survey question: the question's type decides which answer widget is shown, and the
 * question id becomes the root view's tag. setQuestion stores the question, sets bit 1 in
 * dirtyFlags and requests a rebind, and invalidateAll sets bit 2. executeBindings takes and clears
 * the flags under the lock, derives visibility booleans from the type and applies them to the
 * rating container, options list and free-text answer.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class SurveyQuestionBinding extends SurveyAnswerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // These ids fill slots 4 to 8 of the nine-entry bindings array; slots 0 to 3 are the root,
        // answer field, rating container and options list, found through layout tags.
        viewIdMap.put(R.id.survey_question_text, 4);
        viewIdMap.put(R.id.survey_rating_seek_bar, 5);
        viewIdMap.put(R.id.survey_rating_option_low, 6);
        viewIdMap.put(R.id.survey_rating_option_mid, 7);
        viewIdMap.put(R.id.survey_rating_option_high, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout ratingContainer;

    private long dirtyFlags = -1L;

    public SurveyQuestionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    private SurveyQuestionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[3], (EditText) bindings[1], (DsTextView) bindings[4], (DsTextView) bindings[8], (DsTextView) bindings[6], (DsTextView) bindings[7], (NoInitialValueSeekBar) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Held in this class so that executeBindings can toggle the rating container's visibility.
        this.ratingContainer = (LinearLayout) bindings[2];
        this.ratingContainer.setTag(null);
        this.optionsList.setTag(null);
        this.answer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        // Only id 53 sets the question; any other id returns false.
        if (53 == variableId) {
            setQuestion((DsApiQuestionWithOptions) variable);
        } else handled = false;
        return handled;
    }

    @Override
    public void setQuestion(@Nullable DsApiQuestionWithOptions options) {
        this.mQuestion = options;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DsApiQuestionWithOptions options = this.mQuestion;
        DsApiEnums.SurveyQuestionTypeEnum questionType = null;
        long questionId = 0L;
        boolean isMultiChoice = false;
        boolean isMultiSelect = false;
        boolean isFreeForm = false;
        boolean isRating = false;
        boolean showRating = false;
        boolean showRankingList = false;
        // With a null question, questionType stays null and every flag is false, so all three
        // answer areas get a false visibility and the tag becomes 0.
        if ((dirtyFlags & 3L) != 0) {
            if (options != null) {
                questionType = options.getType();
                questionId = options.id;
            }
            isMultiChoice = questionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice;
            isMultiSelect = questionType == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect;
            isFreeForm = questionType == DsApiEnums.SurveyQuestionTypeEnum.FreeForm;
            isRating = questionType == DsApiEnums.SurveyQuestionTypeEnum.Rating;
            // Rating and net promoter score share the rating container: for example, a
            // NetPromoterScore question sets showRating true while isRating stays false.
            showRating = isRating || questionType == DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore;
            // the options list serves choice, multi-select and ranking questions
            showRankingList = isMultiChoice || isMultiSelect || questionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking;
        }
        if ((dirtyFlags & 3L) != 0) {
            // questionId is boxed into a Long tag, so anything reading the tag gets a Long, which
            // is 0 when no question is set.
            this.rootLayout.setTag(questionId);
            ImageBindings.setVisible(this.ratingContainer, showRating);
            ImageBindings.setVisible(this.optionsList, showRankingList);
            // Exactly one of the three areas is made visible for each of the six handled types;
            // any other type hides all three.
            ImageBindings.setVisible(this.answer, isFreeForm);
        }
    }
}
