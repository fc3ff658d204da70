/*
 * Binds the survey questions screen. mapBindings fills eight slots, seven views go to the base
 * class, and this class keeps the root LinearLayout. The only view work is attaching a click
 * callback to prevArrow, and that callback routes back to onItemClick and then to the fragment's
 * goToPreviousQuestion. invalidateAll sets bit 0x8, and executeBindings acts on that bit alone.
 * setFragment also marks a bit and requests a rebind, while setSurvey and setPosition only store
 * their values.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.toyota.one.R;

public class SurveyQuestionsBinding extends SurveyQuestionsBinding2 implements com.garlevio.android.voicestorm.listeners.ClickListener.ClickHandler {

    /**
     * There is one callback, so the position is not checked. A click made while no fragment is set
     * is ignored.
     */
    @Override
    public final void onItemClick(int position, View view) {
        // The fragment is read at click time, so the listener does not need to be attached again
        // when setFragment changes it.
        SurveyQuestionsFragment fragment = this.fragment;
        boolean fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {
            fragment.goToPreviousQuestion();
        }
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 and 1 are the tagged root and prevArrow, so the views found by id are numbered
        // from 2 to 7.
        sViewsWithIds.put(R.id.survey_scroll_container, 2);
        sViewsWithIds.put(R.id.survey_scroll_horizontal, 3);
        sViewsWithIds.put(R.id.survey_question_list, 4);
        sViewsWithIds.put(R.id.survey_arrow_right, 5);
        sViewsWithIds.put(R.id.survey_view_pager, 6);
        sViewsWithIds.put(R.id.survey_button_next, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SurveyQuestionsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indices 0 to 7: the two tagged views and the six views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SurveyQuestionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered, which matches onFieldChange always
        // returning false. The casts depend on the slot numbers in the id table.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.HorizontalScrollView) bindings[3]
            , (com.garlevio.android.voicestorm.survey.NoSwipingViewPager) bindings[6]
            );
        // prevArrow was found through its binding tag, so that tag is cleared like the root's.
        this.prevArrow.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 1);
        // Runs the first binding pass, which attaches the prevArrow listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the only bit that executeBindings acts on.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 64 is the survey, 29 the fragment and 54 the position; any other id returns false. A
        // null position fails when it is unboxed to int.
        if (64 == variableId) {
            setSurvey((com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers) variable);
        }
        else if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment) variable);
        }
        else if (54 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSurvey(@Nullable com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers Survey) {
        // The value is only stored; no dirty bit is set and no rebind is requested.
        this.survey = Survey;
    }
    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x2 is set and a rebind is requested, but the pass below only checks 0x8.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setPosition(int position) {
        // The value is only stored in the field; no rebind follows.
        this.position = position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is taken and reset under the lock, so bits set during the pass are kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the mask is 0x8, so the listener is attached. A pass
        // where only setFragment set 0x2 skips this step.
        if ((dirtyFlags & 0x8L) != 0) {
            this.prevArrow.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
