/*
 * Wraps a content view with an inflated progress overlay that can be shown and hidden over it.
 * show hides the soft keyboard, makes the overlay visible, focuses it, raises it above the
 * content, and disables the content view and all its descendants; hide hides the overlay and
 * enables them again. The progress type and message are set through chainable setters and survive
 * recreation through SavedState.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.toyota.one.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class ProgressLayout extends FrameLayout {

    /**
     * The last child added other than the overlay; show and hide switch its enabled state.
     */
    private View targetView;
    public static final int PROGRESS_HORIZONTAL = 0;
    public static final int PROGRESS_CIRCULAR = 1;

    private View progressBlockView;
    private TextView progressText;
    private ProgressBar circularProgressBar;
    private ProgressBar horizontalProgressBar;
    private ViewGroup textContainer;
    private int progressType = PROGRESS_CIRCULAR;

    private CharSequence message;

    public ProgressLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and added as a child at the end of setup. It starts GONE
        // together with its text and horizontal bar, leaving the circular bar as the default.
        progressBlockView = inflate(getContext(), R.layout.layout_progress_block_view, null);
        progressText = progressBlockView.findViewById(R.id.progress_text);
        circularProgressBar = progressBlockView.findViewById(R.id.progress_bar);
        horizontalProgressBar = progressBlockView.findViewById(R.id.progress_bar_horizontal);
        textContainer = progressBlockView.findViewById(R.id.progress_bar_text_container);

        progressText.setVisibility(GONE);
        progressBlockView.setVisibility(GONE);
        horizontalProgressBar.setVisibility(GONE);
        textContainer.setVisibility(GONE);
        addView(progressBlockView);

        // Lets onSaveInstanceState run, so the message and type are kept.
        setSaveEnabled(true);
    }

    /**
     * True if any direct child is VISIBLE; nested children are not checked.
     */
    private boolean hasVisibleChild(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the whole subtree breadth-first with a queue and sets the flag on every descendant,
     * not only on direct children.
     */
    private void setChildrenEnabled(ViewGroup viewGroup, boolean isEnabled) {
        Queue<ViewGroup> viewQueue = new ArrayDeque<>();
        viewQueue.add(viewGroup);
        while(viewQueue.peek() != null) {
            ViewGroup group = viewQueue.remove();
            for(int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setEnabled(isEnabled);
                if(group.getChildAt(i) instanceof ViewGroup) {
                    viewQueue.add((ViewGroup)group.getChildAt(i));
                }
            }
        }
    }

    public void hide() {
        progressBlockView.setVisibility(GONE);
        setTargetViewEnabled(true);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The overlay is excluded so it never becomes the target; when several other children are
        // added, the last one is kept.
        if (!child.equals(progressBlockView)) {
            targetView = child;
        }
        super.addView(child, params);
    }

    /**
     * Unknown values are still stored and saved, but they leave both bars' visibility unchanged.
     */
    public ProgressLayout setProgressType(int progressType) {
        this.progressType = progressType;
        switch(progressType) {
            case PROGRESS_CIRCULAR:
                circularProgressBar.setVisibility(VISIBLE);
                horizontalProgressBar.setVisibility(GONE);
                break;
            case PROGRESS_HORIZONTAL:
                horizontalProgressBar.setVisibility(VISIBLE);
                circularProgressBar.setVisibility(GONE);
                break;
            default:
                break;
        }
        return this;
    }

    public ProgressLayout setMessage(CharSequence message) {
        this.message = message;
        // An empty or null message clears and hides the text view.
        if (!TextUtils.isEmpty(message)) {
            progressText.setText(message);
            progressText.setVisibility(VISIBLE);
        }
        else {
            progressText.setText(null);
            progressText.setVisibility(GONE);
        }
        return this;
    }

    public void show() {
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through this view's window token before the overlay appears.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        progressBlockView.setVisibility(VISIBLE);
        progressBlockView.requestFocus();
        // Raises the overlay above the content child, which may have been added after it.
        progressBlockView.bringToFront();
        // The text container is shown only if one of its children, such as the message, is
        // visible.
        textContainer.setVisibility(hasVisibleChild(textContainer) ? VISIBLE : GONE);
        setTargetViewEnabled(false);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States not created by this class are passed on unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Reapplied through the setters so the views match the restored values.
        setMessage(savedState.message);
        setProgressType(savedState.progressType);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.progressType = progressType;
        savedState.message = message;
        return savedState;
    }

    public void setTargetViewEnabled(boolean isEnabled) {
        if(targetView != null ) {
            targetView.setEnabled(isEnabled);
            if(targetView instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) targetView, isEnabled);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    static class SavedState extends BaseSavedState {
        int progressType;
        CharSequence message;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progressType);
            // A 0/1 flag comes before the message so that null can be restored; the parcel
            // constructor must read the fields in exactly this order.
            if (message == null) {
                dest.writeInt(0);
            }
            else {
                dest.writeInt(1);
                TextUtils.writeToParcel(message, dest, flags);
            }
        }

        private SavedState(Parcel in) {
            super(in);
            progressType = in.readInt();
            if (in.readInt() != 0) {
                message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            }
        }

        /**
         * Used by the Parcelable mechanism to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
