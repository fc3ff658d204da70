/*
 * Builds a bottom sheet of text rows from the arguments that show stores. Tapping a row passes its
 * text and index to the stored callback and closes the sheet; long-pressing a row copies its text
 * to the clipboard. show must create the fragment, since onCreateView reads the list and flags
 * only from its arguments. Nothing else is kept in fields.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the suggested share texts of a post. When selectable, a tap hands the text
 * and its position to the callback; when copyable, a long press copies the text.
 */
public class TextSuggestionsBottomFragment extends BottomSheetDialogFragment {

    public static final String TAG = TextSuggestionsBottomFragment.class.getName() + ".FRAGMENT_TAG";
    private static final String SUGGESTIONS_KEY = "TEXT_SUGGESTIONS";
    private static final String SELECTABLE_KEY = "SELECTABLE";
    private static final String COPYABLE_KEY = "COPYABLE";
    private static final String CALLBACK_KEY = "CALLBACK";

    public static TextSuggestionsBottomFragment show(FragmentManager fragmentManager, List<String> suggestions,
                                                     boolean selectable, boolean copyable, Callback callback) {
        TextSuggestionsBottomFragment fragment = new TextSuggestionsBottomFragment();
        Bundle args = new Bundle();
        // A null list is stored as an empty one, so the sheet then shows an empty scroll view
        // rather than failing. A copy is stored, so later changes to the caller's list are not
        // shown.
        args.putStringArrayList(SUGGESTIONS_KEY, suggestions != null ? new ArrayList<>(suggestions) : new ArrayList<>());
        args.putBoolean(SELECTABLE_KEY, selectable);
        args.putBoolean(COPYABLE_KEY, copyable);
        // The callback is kept in the arguments, not in a field, and each tap reads it back from
        // there.
        args.putParcelable(CALLBACK_KEY, callback);
        fragment.setArguments(args);
        // show only commits a transaction, so the returned fragment has no view yet.
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    private void onSuggestionClick(String text, int position) {
        // The callback may be null if show was given none; the tap then only closes the sheet.
        Callback callback = requireArguments().getParcelable(CALLBACK_KEY);
        if (callback != null) {
            callback.invoke(getActivity(), text, position);
        }
        // The sheet closes after each tap, whether or not a callback ran.
        dismiss();
    }

    private boolean onSuggestionLongClick(String text) {
        Context context = requireContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.text_suggestion_clip_item_label), text));
        Toast.makeText(context, R.string.copied_to_clip_tray, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no tap follows it on a selectable row.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = requireArguments();
        // Never null when show built the fragment, because show always stores a list.
        List<String> suggestions = args.getStringArrayList(SUGGESTIONS_KEY);
        boolean selectable = args.getBoolean(SELECTABLE_KEY);
        boolean copyable = args.getBoolean(COPYABLE_KEY);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converted once and used on all four sides of every row.
        int padding = Utilities.dpToPx(context, 16.0F);
        for (int i = 0; i < suggestions.size(); i++) {
            final String text = suggestions.get(i);
            // A final copy of i for the listener, so the third row passes 2.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(padding, padding, padding, padding);
            // With both flags false, rows get no listeners and only display text.
            if (selectable) {
                item.setOnClickListener(v -> onSuggestionClick(text, position));
            }
            if (copyable) {
                item.setOnLongClickListener(v -> onSuggestionLongClick(text));
            }
            list.addView(item);
        }
        // Wrapping the rows in a scroll view lets a long list scroll inside the sheet.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        return scrollView;
    }
}
