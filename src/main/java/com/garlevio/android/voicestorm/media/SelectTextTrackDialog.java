/*
 * Shows a single-choice dialog whose first row turns a VideoPlayer's captions off and whose other
 * rows pick one of its caption languages, with the current choice checked. The locale used for
 * language names travels in the fragment arguments, while show sets the player only on the
 * instance. Choosing a row calls the player and dismisses the dialog.
 */
package com.garlevio.android.voicestorm.media;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user turn a video's captions off or pick the language of its text track. Language
 * names are shown in the app's locale.
 */
public class SelectTextTrackDialog extends DialogFragment {

    public static final String FRAGMENT_TAG = SelectTextTrackDialog.class.getName();
    private static final String ARG_LOCALE = "com.garlevio.android.voicestorm.Locale";

    /** The player is not kept across recreation: a recreated dialog closes itself. */
    @Nullable
    private VideoPlayer player;

    public static void show(@NonNull FragmentManager fragmentManager, @NonNull VideoPlayer player, @Nullable Locale locale) {
        SelectTextTrackDialog dialog = new SelectTextTrackDialog();
        Bundle args = new Bundle();
        // The locale is stored in the arguments because they survive recreation; without one, the
        // device default at show time is used.
        args.putSerializable(ARG_LOCALE, locale != null ? locale : Locale.getDefault());
        dialog.setArguments(args);
        dialog.player = player;
        dialog.show(fragmentManager, FRAGMENT_TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final VideoPlayer videoPlayer = player;
        if (videoPlayer == null) {
            // With no player there is nothing to list, so the fragment stops showing a dialog and
            // removes itself. A Dialog must still be returned, hence the plain one from super.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        Locale locale = (Locale) requireArguments().getSerializable(ARG_LOCALE);
        if (locale == null) {
            locale = Locale.getDefault();
        }

        // The first row turns captions off, the others are the distinct track languages.
        final List<String> languages = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // The null entry stands for off. languages and labels grow together, so a row index maps
        // straight back to its language in the click handler.
        languages.add(null);
        labels.add(getString(R.string.select_text_track_off));
        for (String language : videoPlayer.getCaptionLanguages()) {
            // Tracks without a language and repeated languages get no row: [en, null, en, fr]
            // gives the rows Off, en and fr.
            if (language != null && !languages.contains(language)) {
                languages.add(language);
                // Named in the chosen locale, e.g. fr shows as French in an English locale; a code
                // with no display name is shown as the code itself.
                String name = new Locale(language).getDisplayLanguage(locale);
                labels.add(TextUtils.isEmpty(name) ? language : name);
            }
        }

        String selected = videoPlayer.isCaptionsOn() ? videoPlayer.getSelectedCaptionLanguage() : null;
        // Captions off gives null, which indexOf finds at row 0. A selected language missing from
        // the list gives -1, which is also clamped to the Off row.
        int checkedItem = Math.max(0, languages.indexOf(selected));

        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_text_track_title)
                .setSingleChoiceItems(labels.toArray(new CharSequence[0]), checkedItem, (dialog, which) -> {
                    videoPlayer.selectCaptionLanguage(languages.get(which));
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
