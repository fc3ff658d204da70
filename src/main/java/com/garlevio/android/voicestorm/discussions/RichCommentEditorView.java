/*
 * Wraps a mention-aware text editor with a character counter, a suggestions list and a submit
 * button, all inflated from one layout. Typed tokens go to the editor's word tokenizer, which
 * calls onQueryReceived; that passes the query to an outside receiver, and its results come back
 * through showSuggestionsAsync into the adapter that feeds the list. Showing or hiding the list
 * goes through displaySuggestions, which swaps the counter for the list and squeezes the editor to
 * one line, then puts back the layout params, bottom padding and input type it saved. The counter
 * is refreshed after every text change and switches to the beyond-limit color once the length
 * exceeds a positive count limit.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.databinding.ItemUserBinding;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.suggestions.SuggestionsAdapter;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.toyota.one.R;

import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

import java.util.List;
import java.util.Map;

/**
 * Registered in init as the editor's text watcher, query receiver and suggestions visibility
 * manager, so text changes, tokens and show/hide requests all come back into this view;
 * setSuggestionsManager can hand the visibility role to another host.
 */
public class RichCommentEditorView extends RelativeLayout implements TextWatcher, QueryTokenReceiver, SuggestionsVisibilityManager {
    private MentionsEditText editor;
    private TextView counterView;
    private ListView suggestionsList;
    private Button submitButton;
    /**
     * Input type to restore when the suggestions list is hidden; it is overwritten each time the
     * list is shown while a selection exists.
     */
    private int savedInputType = InputType.TYPE_CLASS_TEXT;
    private SuggestionsAdapter suggestionsAdapter;
    /**
     * Maximum number of lines counted by getEditorHeight; taller text keeps the height at this
     * cap.
     */
    private int lineLimit = 1;
    private QueryTokenReceiver queryTokenReceiver;
    private OnSuggestionsVisibilityChangeListener richEditorActionListener;
    /**
     * Editor layout params captured before squeezing the editor for suggestions; hiding the list
     * sets them back, and setEditTextShouldWrapContent also refreshes them.
     */
    private RelativeLayout.LayoutParams editorLayoutParams;
    /**
     * Bottom padding the editor had before the list appeared, put back when it hides.
     */
    private int savedPaddingBottom;
    /**
     * Any value of zero or less, including the default -1, turns the limit off, so the counter
     * keeps the within-limit color.
     */
    private int countLimit = -1;
    private int withinCountLimitColor = Color.BLACK;
    private int beyondCountLimitColor = Color.RED;

    public RichCommentEditorView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * All three constructors end here; the four view ids looked up must exist in the inflated
     * layout, because later methods use the found views directly.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        //layout inflate, add to view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view with attach set to true makes the layout's children direct children of
        // this RelativeLayout, which is why findViewById on this view finds them.
        inflater.inflate(R.layout.view_rich_comment_editor, this, true);
        editor = findViewById(R.id.text_editor);
        counterView = findViewById(R.id.text_counter);
        suggestionsList = findViewById(R.id.suggestions_list);
        submitButton = findViewById(R.id.submit_button);
        ViewUtils.applyCustomFont(editor);
        //editor setup
        final WordTokenizerConfig config = new WordTokenizerConfig.Builder()
                .build();
        // The tokenizer, built from a default config, decides which typed words become query
        // tokens.
        final WordTokenizer tokenizer = new WordTokenizer(config);
        editor.setTokenizer(tokenizer);
        editor.setSuggestionsVisibilityManager(this);
        editor.addTextChangedListener(this);
        editor.setQueryTokenReceiver(this);
        editor.setAvoidPrefixOnTap(true);
        //suggestions setup
        MentionSuggestionViewBuilder suggestionViewBuilder = new MentionSuggestionViewBuilder();
        // The adapter gets this view as its visibility manager and the row builder below, so every
        // row is drawn by MentionSuggestionViewBuilder.
        suggestionsAdapter = new SuggestionsAdapter(context, this, suggestionViewBuilder);
        suggestionsList.setStackFromBottom(false);
        suggestionsList.setAdapter(suggestionsAdapter);
        suggestionsList.setOnItemClickListener((parent, view, position, id) -> RichCommentEditorView.this.onSuggestionItemClick(parent, view, position, id));

        // Sets the counter to the initial text length before any text change event arrives.
        updateCounter();
        // These captures give displaySuggestions a saved state from the start; the show branch and
        // applyInputMode later overwrite them with fresh values.
        savedPaddingBottom = editor.getPaddingBottom();
        editorLayoutParams = (RelativeLayout.LayoutParams) editor.getLayoutParams();
        savedInputType = editor.getInputType();
    }

    /***
     * pick one from suggestions
     */
    private void onSuggestionItemClick(AdapterView parent, View view, int position, long id) {
        // The clicked item is cast to Mentionable, so every suggestion in the adapter must
        // implement it. Here the editor does its own insertion, unlike this class's insertMention,
        // which appends at the end; clearing the adapter then empties the list.
        Mentionable mention = (Mentionable) suggestionsAdapter.getItem(position);
        if (editor != null) {
            editor.insertMention(mention);
            suggestionsAdapter.clear();
        }
    }

    /***
     * get suggestions
     */
    @Override
    public List<String> onQueryReceived(@NonNull QueryToken query) {
        // Null is returned, and the adapter is not told about the query, when no outside receiver
        // is set. Otherwise the returned bucket names go to the adapter so it knows which result
        // sets to expect for this query.
        List<String> tokens = null;
        if (queryTokenReceiver != null) {
            tokens = queryTokenReceiver.onQueryReceived(query);
            suggestionsAdapter.notifyQueryTokenReceived(query, tokens);
        }
        return tokens;
    }

    public void showSuggestionsAsync(@NonNull final SuggestionsResult result, @NonNull final String query) {
        // Posting to the view's message queue runs the update on the main thread, so a receiver
        // may deliver results from a background thread.
        post(new Runnable() {
            @Override
            public void run() {
                showSuggestions(result, query);
            }
        });
    }

    /**
     * When true, the next batch shown scrolls the list to its first row, then the flag clears so
     * later batches keep their scroll position.
     */
    private boolean pendingScrollToTop = false;

    private void showSuggestions(SuggestionsResult result, String query) {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.addSuggestions(result, query, this.editor);
        }
        if (pendingScrollToTop && suggestionsList != null) {
            suggestionsList.setSelection(0);
            pendingScrollToTop = false;
        }
    }

    /***
     * Sets placeholder text color.
     */
    public void setHintTextColor(@ColorInt int color) {
        editor.setHintTextColor(color);
    }

    private void updateCounter() {
        if (editor != null && counterView != null) {
            // The count is the full length of the editor's text, mention text included. With a
            // limit of 10, a count of 10 keeps the within-limit color and 11 switches to the
            // beyond-limit color; colors changed through the setters below apply only at the next
            // refresh.
            int count = editor.getMentionsText().length();
            counterView.setText(String.valueOf(count));
            if (countLimit > 0 && count > countLimit) {
                counterView.setTextColor(beyondCountLimitColor);
            } else {
                counterView.setTextColor(withinCountLimitColor);
            }
        }
    }

    public void setBeyondCountLimitTextColor(int color) {
        beyondCountLimitColor = color;
    }

    public void setWithinCountLimitTextColor(int color) {
        withinCountLimitColor = color;
    }

    /**
     * Does nothing when the list is already in the requested state, so repeated calls neither
     * re-save nor re-apply the editor layout. Both branches end with a layout pass and a redraw of
     * this view.
     */
    @Override
    public void displaySuggestions(final boolean shouldShow) {
        if (shouldShow == isDisplayingSuggestions()) {
            return;
        }
        if (editor != null) {
            if (shouldShow) {
                // Keyboard suggestions are turned off while the list shows; applyInputMode saves
                // the current input type first.
                applyInputMode(true);
                counterView.setVisibility(GONE);
                suggestionsList.setVisibility(VISIBLE);
                // The current params and bottom padding are saved just before they change, so the
                // hide branch restores exactly what was in place.
                editorLayoutParams = (RelativeLayout.LayoutParams) editor.getLayoutParams();
                savedPaddingBottom = editor.getPaddingBottom();
                // Bottom padding is set equal to top padding, so the one-line editor has the same
                // space above and below the text.
                editor.setPadding(editor.getPaddingLeft(), editor.getPaddingTop(),
                        editor.getPaddingRight(),editor.getPaddingTop());
                // Height fits exactly one line: with top padding 12 and line height 40 the editor
                // becomes 12 + 40 + 12 = 64 pixels tall. Width, margins and relative rules come
                // from the saved params, so only the height changes.
                int editorHeight = editor.getPaddingTop() + editor.getLineHeight()  + editor.getPaddingBottom();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(editorLayoutParams.width, editorHeight);
                params.setMargins(editorLayoutParams.leftMargin, editorLayoutParams.topMargin, editorLayoutParams.rightMargin, editorLayoutParams.bottomMargin);
                ViewUtils.copyRules(editorLayoutParams, params);
                editor.setLayoutParams(params);
                editor.setVerticalScrollBarEnabled(false);
                // The editor is scrolled to the top of the line holding the cursor, so the text
                // being typed stays in view inside the one-line editor.
                int currentCursorLine = getCurrentCursorLine();
                Layout layout = editor.getLayout();
                if (layout != null) {
                    int offset = layout.getLineTop(currentCursorLine);
                    editor.scrollTo(0, offset);
                }
                if (richEditorActionListener != null) {
                    richEditorActionListener.onSuggestionsDisplayed();
                }
            } else {
                // Mirrors the show branch: input type, bottom padding, layout params and the
                // scroll bar are restored from the saved values.
                applyInputMode(false);
                counterView.setVisibility(VISIBLE);
                suggestionsList.setVisibility(GONE);
                editor.setPadding(editor.getPaddingLeft(), editor.getPaddingTop(),
                        editor.getPaddingRight(),savedPaddingBottom);
                editor.setLayoutParams(editorLayoutParams);
                editor.setVerticalScrollBarEnabled(true);
                if (richEditorActionListener != null) {
                    richEditorActionListener.onSuggestionsHidden();
                }
            }
            requestLayout();
            invalidate();
        }
    }

    /***
     * @return whether the suggestions list is showing
     */
    @Override
    public boolean isDisplayingSuggestions() {
        return suggestionsList.getVisibility() == VISIBLE;
    }

    /***
     * insert not existing mention
     */
    public void insertMention(Mentionable mention, MentionSpanConfig mentionSpanConfig) {
        // Appends at the end of the text, not at the cursor. Example: with "Hi " (length 3) and a
        // display text of 7 characters, the span covers 3 to 10 and the trailing space brings the
        // length to 11; the exclusive-exclusive flag keeps text typed right at either edge out of
        // the span.
        MentionsEditable editable = getText();
        int selectionEnd = editable.length();
        String mentionText = mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL);
        editable.append(mentionText);
        int mentionLength = editable.length();
        MentionSpan mentionSpan = new MentionSpan(mention, mentionSpanConfig);
        editable.setSpan(mentionSpan, selectionEnd, mentionLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //add space after insert mention
        editable.append(" ");
    }

    /***
     * Refreshes the character counter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateCounter();
    }

    public void setText(@NonNull CharSequence text) {
        if (editor != null) {
            editor.setText(text);
        }
    }

    /***
     * clear text
     */
    public void clearText() {
        if (editor != null) {
            editor.setText(null);
        }
    }

    public void setInputType(int inputType) {
        if (editor != null) {
            editor.setInputType(inputType);
        }
    }


    public void setHint(@NonNull CharSequence hint) {
        if (editor != null) {
            editor.setHint(hint);
        }
    }

    public void setSelection(int position) {
        if (editor != null) {
            editor.setSelection(position);
        }
    }

    public void setOnRichEditorActionListener(@Nullable OnSuggestionsVisibilityChangeListener listener) {
        this.richEditorActionListener = listener;
    }

    /***
     * @return height for the editor's current line count, or -1 while suggestions are showing
     */
    public int getEditorHeight() {
        // Example with line height 40 and paddings of 8 and 8: two lines under a limit of 3 give
        // 40 × 3 + 16 = 136, while five lines are capped at 40 × 4 + 16 = 176. Both branches add
        // one line's height beyond the counted lines, and a line count of 0 before layout falls
        // back to a fixed dimension.
        if (!isDisplayingSuggestions()) {
            int lineCount = editor.getLineCount();
            if (lineCount < 1) {
                return getResources().getDimensionPixelSize(R.dimen.bar_bottom_action_comment);
            }
            if (lineCount <= lineLimit) {
                return editor.getLineHeight() * (lineCount + 1) + editor.getPaddingBottom() + editor.getPaddingTop();
            } else {
                return editor.getLineHeight() * (lineLimit + 1) + editor.getPaddingBottom() + editor.getPaddingTop();
            }
        }
        return LayoutParams.MATCH_PARENT;
    }

    /**
     * Both string getters return an empty string when there is no editor; otherwise they return
     * what the editor reports for the current query.
     */
    @NonNull
    public String getCurrentKeywordsString() {
        if (editor == null) {
            return "";
        }
        return editor.getCurrentKeywordsString();
    }

    @NonNull
    public String getCurrentTokenString() {
        if (editor == null) {
            return "";
        }
        return editor.getCurrentTokenString();
    }

    /**
     * Spans are collected over the whole text and returned in sorted order by ViewUtils.
     */
    @NonNull
    public MentionSpan[] getMentionSpans() {
        return editor != null ? ViewUtils.getSortedSpans(editor.getMentionsText(), 0, editor.getMentionsText().length(), MentionSpan.class)
                : new MentionSpan[0];
    }

    /***
     * @return editor text, or an empty editable if there is no editor
     */
    @NonNull
    public MentionsEditable getText() {
        // The cast assumes the editor's text is a MentionsEditable.
        if (editor != null) {
            return (MentionsEditable) editor.getText();
        }
        return new MentionsEditable("");
    }

    /***
     * @return current cursor's line position
     */
    public int getCurrentCursorLine() {
        int selectionStart = editor.getSelectionStart();
        Layout layout = editor.getLayout();
        if (layout != null && selectionStart != -1) {
            return layout.getLineForOffset(selectionStart);
        }
        // Returns -1 when there is no layout or no selection. The caller in displaySuggestions checks only the
        // layout, not this value.
        return -1;
    }

    /***
     * @param textWatcher Editor's TextChangeListener
     */
    public void addTextWatcher(@Nullable TextWatcher textWatcher) {
        if (editor != null) {
            editor.addTextChangedListener(textWatcher);
        }
    }

    /**
     * This method and several below, such as setMentionSpanConfig, setInputFilters,
     * setCounterVisible and the submit button setters, use the views directly and so depend on
     * init having found them.
     */
    public void addMentionsListener(MentionsEditText.MentionWatcher textLoadedListener) {
        editor.addMentionWatcher(textLoadedListener);
    }

    /***
     * @return the editor's tokenizer, or null if there is no editor
     */
    @Nullable
    public Tokenizer getTokenizer() {
        return editor != null ? editor.getTokenizer() : null;
    }

    public void setTokenizer(@NonNull Tokenizer tokenizer) {
        if (editor != null) {
            editor.setTokenizer(tokenizer);
        }
    }

    public void setMentionSpanConfig(MentionSpanConfig mentionSpanConfig) {
        editor.setMentionSpanConfig(mentionSpanConfig);
    }

    /**
     * Only queries that arrive while a receiver is set reach it; setting null makes
     * onQueryReceived return null.
     */
    public void setQueryTokenReceiver(@Nullable QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    /**
     * Replaces the row builder that init gave the adapter.
     */
    public void setSuggestionsListBuilder(@NonNull SuggestionsListBuilder builder) {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.setSuggestionsListBuilder(builder);
        }
    }

    /***
     * Sets the maximum number of lines used when computing the editor height.
     */
    public void setTextLineLimit(int limit) {
        // Read only by getEditorHeight; it does not limit how many lines can be typed.
        this.lineLimit = limit;
    }

    public void setInputFilters(InputFilter... inputFilters) {
        // Replaces every filter on the editor with the given ones.
        editor.setFilters(inputFilters);
    }

    /***
     * Aligns the editor to the bottom of this view.
     */
    public void alignEditorToBottom() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editor.getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }

    /***
     * @param size character count above which the counter uses the beyond-limit color
     */
    public void setTextCountLimit(int size) {
        // The color changes only at the next counter refresh, which follows the next text change.
        countLimit = size;
    }

    /***
     * @param visible counter view visible status
     */
    public void setCounterVisible(boolean visible) {
        if (visible) {
            counterView.setVisibility(VISIBLE);
        } else {
            counterView.setVisibility(GONE);
        }
    }

    /***
     * @param enabled Sending flag
     */
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setSubmitButtonClickListener(OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

    /***
     * @param text button text
     */
    public void setSubmitButtonText(CharSequence text) {
        submitButton.setText(text);
    }

    /***
     * @param color button text color
     */
    public void setSubmitButtonTextColor(int color) {
        // The color is wrapped by ViewUtils in a state list keyed on the button's enabled state.
        submitButton.setTextColor(ViewUtils.createEnabledColorStateList(getContext(), color));
    }

    /**
     * Hands the visibility role to another host for both the editor and the adapter, replacing
     * this view; if either is missing nothing changes.
     */
    public void setSuggestionsManager(@NonNull SuggestionsVisibilityManager host) {
        if (editor != null && suggestionsAdapter != null) {
            editor.setSuggestionsVisibilityManager(host);
            suggestionsAdapter.setSuggestionsManager(host);
        }
    }

    public void setMentionSpanFactory(@NonNull MentionsEditText.MentionSpanFactory factory) {
        if (editor != null) {
            editor.setMentionSpanFactory(factory);
        }
    }

    /***
     * @param editTextShouldWrapContent wrap content if true, otherwise match parent
     */
    public void setEditTextShouldWrapContent(boolean editTextShouldWrapContent) {
        if (editor == null) {
            return;
        }
        // The current params are re-read and kept as the saved params that hiding the suggestions
        // list restores.
        editorLayoutParams = (RelativeLayout.LayoutParams) editor.getLayoutParams();
        //wrap content or fill parent
        int height = editTextShouldWrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        // Returns early when the height already matches, which avoids a needless layout pass.
        if (editorLayoutParams != null && editorLayoutParams.height == height) {
            return;
        }
        // Width is always match parent here, and only the relative rules are copied over from the
        // old params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        //add original layout params
        ViewUtils.copyRules(editorLayoutParams, params);
        editor.setLayoutParams(params);
        requestLayout();
        invalidate();
    }

    /***
     * @param saveEditor whether to save the current input type before disabling suggestions
     */
    private void applyInputMode(boolean saveEditor) {
        // With no selection the method returns before saving or changing anything, so
        // savedInputType keeps its earlier value.
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        if (start == -1 || end == -1) {
            return;
        }
        if (saveEditor) {
            //save the current input type
            savedInputType = editor.getInputType();
        }
        //refresh input state
        editor.setRawInputType(saveEditor ? InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : savedInputType);
        // The selection read at the start is applied again after the input type change, so the
        // cursor and any highlighted range stay where they were.
        editor.setSelection(start, end);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Clears focus only on the inner editor; the parent implementation for this view is not
     * called.
     */
    @Override
    public void clearFocus() {
        editor.clearFocus();
    }

    /***
     * Focuses the editor and moves the cursor to the end.
     */
    public void requestEditorFocus() {
        // Selecting at editor.length() puts the cursor after the last character.
        editor.requestFocus();
        editor.setSelection(editor.length());
    }

    /***
     * Builds the row views of the mention suggestions list.
     */
    private static class MentionSuggestionViewBuilder extends BasicSuggestionsListBuilder {
        /**
         * Rows reuse the binding stored on a recycled view; new rows get a white, non-focusable,
         * non-clickable root so taps reach the list's item click listener. Every suggestion must
         * be a MyMention, since it is cast before its id, name and images are bound.
         */
        @NonNull
        @Override
        public View getView(@NonNull Suggestible suggestible,
                      @Nullable View convertView, ViewGroup parent, // recycled row view passed in by the ListView
                      @NonNull Context context,
                      @NonNull LayoutInflater layoutInflater,
                      @NonNull Resources resources) {
            ItemUserBinding binding;
            if (convertView != null) {
                binding = DataBindingUtil.findBinding(convertView);
            } else {
                binding = ItemUserBinding.inflate(LayoutInflater.from(context), parent, false);
                binding.getRoot().setBackgroundColor(Color.WHITE);
                binding.getRoot().setFocusable(false);
                binding.getRoot().setClickable(false);
            }
            MyMention mention = (MyMention) suggestible;
            binding.setId(mention.getUserId());
            binding.setName(mention.getName());
            binding.setImages(mention.getImages());
            return binding.getRoot();
        }

        /**
         * Builds the list exactly as the base builder does.
         */
        @NonNull
        @Override
        public List<Suggestible> buildSuggestions(@NonNull Map<String, SuggestionsResult> suggestionResultMap, @NonNull String query) {
            return super.buildSuggestions(suggestionResultMap, query);
        }
    }
}
