package com.garlevio.android.voicestorm.sharepost;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.databinding.ShareViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The message of one group of channels in the share screen (Twitter, Facebook, or the others):
 * its row, its text and the suggested texts the post offers, which the edit button goes through
 * one after the other.
 */
public class SuggestionField {
    /**
     * Channel filters of ShareViewFragment.getChannelsForFilter.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_TWITTER = 1;
    private static final int FILTER_OTHERS = 2;
    private static final int FILTER_FACEBOOK = 3;
    private static final int FILTER_ALL_BUT_TWITTER = 4;
    private static final int FILTER_ALL_BUT_FACEBOOK = 5;

    private final ShareViewBinding binding;
    private final String type;
    private final View row;
    private final EditText editText;
    private final View editButton;
    private final List<String> suggestions = new ArrayList<>();
    private int suggestionIndex;

    private SuggestionField(ShareViewBinding binding, String type, View row, EditText editText, View editButton) {
        this.binding = binding;
        this.type = type;
        this.row = row;
        this.editText = editText;
        this.editButton = editButton;
    }

    /**
     * @param type TWITTER, FACEBOOK or OTHER
     */
    public static SuggestionField create(ShareViewBinding binding, String type) {
        switch (type) {
            case "TWITTER":
                return new SuggestionField(binding, type, binding.replyContainer, binding.replyInput, binding.replyLabel);
            case "FACEBOOK":
                return new SuggestionField(binding, type, binding.messageContainer, binding.messageField, binding.channelLabel);
            default:
                return new SuggestionField(binding, type, binding.linkContainer, binding.linkInput, binding.linkStatusLabel);
        }
    }

    public boolean isViewVisible() {
        return row.getVisibility() == View.VISIBLE;
    }

    public boolean isEditVisible() {
        return isViewVisible() && editText.getVisibility() == View.VISIBLE;
    }

    /**
     * The channels this text goes to: Twitter's and Facebook's texts go to their own channels, the
     * other text to every channel whose own text is not shown.
     */
    public int getSourceType() {
        switch (type) {
            case "TWITTER":
                return FILTER_TWITTER;
            case "FACEBOOK":
                return FILTER_FACEBOOK;
            default:
                boolean twitterShown = binding.replyContainer.getVisibility() == View.VISIBLE;
                boolean facebookShown = binding.messageContainer.getVisibility() == View.VISIBLE;
                if (twitterShown && facebookShown) return FILTER_OTHERS;
                if (twitterShown) return FILTER_ALL_BUT_TWITTER;
                if (facebookShown) return FILTER_ALL_BUT_FACEBOOK;
                return FILTER_ALL;
        }
    }

    public String getText() {
        return editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Shows the given text, or keeps the current one when there is none; a null list offers no
     * suggestions.
     */
    public void setSuggestions(@Nullable List<String> list, @Nullable String text) {
        suggestions.clear();
        if (list != null) {
            for (String suggestion : list) {
                if (suggestion != null) suggestions.add(suggestion);
            }
        }
        suggestionIndex = (text != null) ? Math.max(0, suggestions.indexOf(text)) : 0;
        if (text != null) {
            editText.setText(text);
        }
    }

    /**
     * Puts the next suggestion in the text, after the last one the first again.
     */
    public void fillNextSuggestion() {
        if (suggestions.isEmpty()) {
            return;
        }
        suggestionIndex = (suggestionIndex + 1) % suggestions.size();
        editText.setText(suggestions.get(suggestionIndex));
        editText.setSelection(editText.length());
    }

    /**
     * Shows the edit button when there is something to switch to; a tap on it fills the next
     * suggestion and then runs onChanged.
     */
    public void applyEnabled(boolean enabled, Runnable onChanged) {
        editButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(enabled ? v -> {
            fillNextSuggestion();
            onChanged.run();
        } : null);
    }
}
