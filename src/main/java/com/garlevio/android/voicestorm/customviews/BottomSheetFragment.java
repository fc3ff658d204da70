/*
 * A bottom-sheet menu whose title, rows, callback and styling all travel in the fragment's
 * arguments Bundle rather than in fields. Builder gathers these values with style defaults,
 * flattens them through buildArguments into keyed entries, and build or show attach them to a new
 * fragment. onCreateView reads the same keys back, styles the title, and adds one TextView per
 * branch that carries text. A tap on a row dismisses the sheet and then hands the row's id and the
 * tag to the callback. The writer and the reader share the key constants, so a key changed on one
 * side silently falls back to Bundle defaults on the other.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.databinding.BottomSheetBinding;
import com.garlevio.android.voicestorm.fragment.BaseBottomSheetDialogFragment;
import com.garlevio.android.voicestorm.util.Utilities;

import g.c.a.k.TextViewBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSheetFragment extends BaseBottomSheetDialogFragment {
    /**
     * Used by Builder.show as the fragment tag, so callers can look the sheet up through the
     * FragmentManager.
     */
    public static final String FRAGMENT_TAG = BottomSheetFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * TEXT_KEY and BRANCH_ID_KEY live in each branch's own Bundle; all other keys live in the
     * top-level arguments.
     */
    private static String TITLE_KEY = "KEY_TITLE";
    private static String BRANCHES_KEY = "KEY_BRANCHES";
    private static String TEXT_KEY = "KEY_TEXT";
    private static String BRANCH_ID_KEY = "KEY_BRANCH_ID";
    private static String CALLBACK_KEY = "KEY_CALLBACK";
    private static String TAG_KEY = "KEY_TAG";
    private static String DRAWABLE_RES_ID_KEY = "KEY_DRAWABLE_RES_ID";

    private static String TITLE_SIZE_KEY = "KEY_TITLE_SIZE";
    private static String TITLE_STYLE_KEY = "KEY_TITLE_STYLE";
    private static String TITLE_COLOR_KEY = "KEY_TITLE_COLOR";

    private static String TEXT_SIZE_KEY = "KEY_TEXT_SIZE";
    private static String TEXT_COLOR_KEY = "KEY_TEXT_COLOR";
    private static String TEXT_LINE_SPACING_MULT_KEY = "KEY_TEXT_LINE_SPACING_MULT";
    private static String TEXT_PAD_LEFT_KEY = "KEY_TEXT_PAD_LEFT";
    private static String TEXT_PAD_TOP_KEY = "KEY_TEXT_PAD_TOP";
    private static String TEXT_PAD_RIGHT_KEY = "KEY_TEXT_PAD_RIGHT";
    private static String TEXT_PAD_BOTTOM_KEY = "KEY_TEXT_PAD_BOTTOM";

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Dismisses first, then passes the host activity, the tapped branch's id (0 if absent, per
     * Bundle.getInt) and the shared tag to the callback.
     */
    private void onBranchClicked(Callback callback, Bundle args, String tag, View view) {
        dismiss();
        callback.invoke(getActivity(), args.getInt(BRANCH_ID_KEY), tag);
    }

    /**
     * A positive resource id wins; otherwise only non-empty text is stored. With titleRes 0 and
     * title "" nothing is written, and setTextFromBundle then hides the view.
     */
    private static void putTextOrResource(Bundle args, String key, @StringRes int titleRes, CharSequence title) {
        if (titleRes > 0) {
            args.putInt(key, titleRes);
        } else if (!TextUtils.isEmpty(title)) {
            args.putCharSequence(key, title);
        }
    }

    /**
     * The stored type decides the meaning: an Integer is a string resource id, a CharSequence is
     * literal text, and anything else (including absence) hides the view.
     */
    private static void setTextFromBundle(Bundle args, String key, TextView textView) {
        Object textObj = args.get(key);

        if (textObj instanceof Integer) {
            textView.setText((int) textObj);
        } else if (textObj instanceof CharSequence) {
            textView.setText((CharSequence) textObj);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BottomSheetBinding layout = BottomSheetBinding.inflate(inflater, container, false);

        // Without arguments every read below returns its Bundle default: sizes 0f, colors 0 (fully
        // transparent), no branches and no callback.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // CALLBACK
        Callback callback = args.getParcelable(CALLBACK_KEY);

        // TITLE
        float titleSize = args.getFloat(TITLE_SIZE_KEY);
        int titleColor = args.getInt(TITLE_COLOR_KEY);
        int titleStyle = args.getInt(TITLE_STYLE_KEY);

        setTextFromBundle(args, TITLE_KEY, layout.titleText);
        layout.titleText.setTextSize(titleSize);
        layout.titleText.setTextColor(titleColor);
        // titleStyle is a Typeface style constant applied on top of the current typeface.
        layout.titleText.setTypeface(layout.titleText.getTypeface(), titleStyle);

        int drawableResId = args.getInt(DRAWABLE_RES_ID_KEY);

        // TEXT
        float textSize = args.getFloat(TEXT_SIZE_KEY);
        int textColor = args.getInt(TEXT_COLOR_KEY);
        float textLineSpacingMult = args.getFloat(TEXT_LINE_SPACING_MULT_KEY);

        // Padding is stored in dp and converted to pixels here through Utilities.dpToPx.
        int padLeft = Utilities.dpToPx(getContext(), args.getInt(TEXT_PAD_LEFT_KEY));
        int padTop = Utilities.dpToPx(getContext(), args.getInt(TEXT_PAD_TOP_KEY));
        int padRight = Utilities.dpToPx(getContext(), args.getInt(TEXT_PAD_RIGHT_KEY));
        int padBottom = Utilities.dpToPx(getContext(), args.getInt(TEXT_PAD_BOTTOM_KEY));


        Parcelable[] branchParcels = args.getParcelableArray(BRANCHES_KEY);
        // Bundle returns a Parcelable[], so Arrays.copyOf retypes it. An element that is not a
        // Bundle would throw ArrayStoreException.
        Bundle[] branches = branchParcels == null ? null
                : Arrays.copyOf(branchParcels, branchParcels.length, Bundle[].class);
        if (branches != null) {
            for (Bundle branch : branches) {
                // A branch without text is skipped entirely, so a BranchItem with titleRes 0 and
                // no text produces no row.
                if (branch.containsKey(TEXT_KEY)) {

                    TextViewBuilder dsDynamicTextView = new TextViewBuilder(getContext());
                    TextView textView = dsDynamicTextView.build();

                    // The row can take focus from a keyboard or accessibility, but a touch clicks
                    // it at once instead of first focusing it.
                    textView.setFocusable(true);
                    textView.setFocusableInTouchMode(false);

                    // 0 means no background; the Builder default leaves rows without one.
                    if (drawableResId != 0) {
                        textView.setBackgroundResource(drawableResId);
                    }
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextSize(textSize);
                    textView.setTextColor(textColor);
                    textView.setPadding(padLeft, padTop, padRight, padBottom);
                    // No extra spacing, only the multiplier; empty arguments would give a
                    // multiplier of 0, whereas the Builder default is 1.
                    textView.setLineSpacing(0, textLineSpacingMult);

                    setTextFromBundle(branch, TEXT_KEY, textView);

                    // Without a callback, rows are still shown but do nothing when tapped. The
                    // same top-level tag goes to every row.
                    if (callback != null) {
                        String tag = args.getString(TAG_KEY);
                        // The lambda captures this row's Bundle, so the id passed on belongs to
                        // the row actually tapped.
                        textView.setOnClickListener(view -> onBranchClicked(callback, branch, tag, view));
                    }

                    layout.contentLayout.addView(textView);
                }
            }
        }

        View mainLayout = layout.getRoot();
        mainLayout.setMinimumWidth(Utilities.getDialogWidth(getActivity()));
        return mainLayout;
    }

    /**
     * Only the title resource, tag, callback and branches have setters here, so the styling and
     * padding fields always keep their defaults: an 18sp grey title and 16sp black rows.
     */
    public static class Builder {
        @StringRes
        private int titleRes;
        private CharSequence title;
        private List<BranchItem> branches;
        private Callback callback;
        private String tag;

        /**
         * These sizes go to TextView.setTextSize(float), which treats them as sp.
         */
        private float titleSize = 18f;
        private int titleColor = Color.parseColor("#787878");
        private int titleStyle = Typeface.NORMAL;

        private int drawableResId = 0;

        private float textSize = 16f;
        private int textColor = Color.BLACK;
        private float lineSpacingMult = 1f;

        /**
         * Padding in dp, converted in onCreateView.
         */
        private int padLeft = 26;
        private int padTop = 20;
        private int padRight = 0;
        private int padBottom = 20;

        /**
         * The list is created lazily. With no branches, BRANCHES_KEY is never written and
         * onCreateView adds no rows.
         */
        private void addBranchItem(BranchItem item) {
            if (branches == null) {
                branches = new ArrayList<>();
            }
            branches.add(item);
        }

        public Builder addBranch(@StringRes int titleRes, int id) {
            addBranchItem(new BranchItem(titleRes, id));
            return this;
        }

        protected Bundle buildArguments() {
            Bundle args = new Bundle();

            // title
            putTextOrResource(args, TITLE_KEY, titleRes, title);
            // The tag is written even when it is null.
            args.putString(TAG_KEY, tag);

            // branches
            if (branches != null) {
                // Each BranchItem becomes its own Bundle in insertion order, so rows appear in the
                // order addBranch was called.
                Bundle[] branchBundles = new Bundle[branches.size()];

                for (int i = 0; i < branches.size(); i++) {
                    BranchItem branch = branches.get(i);
                    branchBundles[i] = branch.toBundle();
                }

                args.putParcelableArray(BRANCHES_KEY, branchBundles);
            }

            // callback
            args.putParcelable(CALLBACK_KEY, callback);

            // title styling
            args.putFloat(TITLE_SIZE_KEY, titleSize);
            args.putInt(TITLE_COLOR_KEY, titleColor);
            args.putInt(TITLE_STYLE_KEY, titleStyle);

            // menu item background drawable
            args.putInt(DRAWABLE_RES_ID_KEY, drawableResId);

            // menu item text styling
            args.putFloat(TEXT_SIZE_KEY, textSize);
            args.putInt(TEXT_COLOR_KEY, textColor);
            args.putFloat(TEXT_LINE_SPACING_MULT_KEY, lineSpacingMult);

            // padding of menu items (dp)
            args.putInt(TEXT_PAD_LEFT_KEY, padLeft);
            args.putInt(TEXT_PAD_TOP_KEY, padTop);
            args.putInt(TEXT_PAD_RIGHT_KEY, padRight);
            args.putInt(TEXT_PAD_BOTTOM_KEY, padBottom);

            return args;
        }

        public BottomSheetFragment build() {
            BottomSheetFragment fragment = new BottomSheetFragment();
            fragment.setArguments(buildArguments());
            return fragment;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTitle(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /**
         * Builds a new fragment on every call, so calling it twice adds two sheets under the same
         * FRAGMENT_TAG.
         */
        public BottomSheetFragment show(FragmentManager fragmentManager) {
            BottomSheetFragment fragment = build();
            fragment.show(fragmentManager, FRAGMENT_TAG);

            return fragment;
        }

        /**
         * Pairs a menu label with the id that the callback receives when the row is tapped.
         */
        private static class BranchItem {
            @StringRes
            int titleRes;
            CharSequence text;

            int branchId;

            public BranchItem(@StringRes int titleRes, int branchId) {
                this.titleRes = titleRes;
                this.branchId = branchId;
            }

            /**
             * Uses the same text-or-resource rule as the title, so a row's label is read back by
             * setTextFromBundle.
             */
            protected Bundle toBundle() {
                Bundle args = new Bundle();

                putTextOrResource(args, TEXT_KEY, titleRes, text);
                args.putInt(BRANCH_ID_KEY, branchId);

                return args;
            }

        }
    }
}
