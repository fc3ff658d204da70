/*
 * Runs a comment bar whose mention-aware editor submits its text as an add or an edit job,
 * depending on the mode set through loadForEdit, loadForReply or setMode. A mention query from the
 * editor queues a type-ahead job, whose results return through onTypeAheadResults as suggestions.
 * At submit time buildCommentText turns the chosen mentions into @[User:id:name] tokens. The
 * working comment field carries the post, parent and comment ids across all these calls. Results
 * arrive as VoiceStormCache comment events: a matching add or change clears the editor, and
 * onCommentsPage re-enables submit and shows the error. onCreateView must run first, because it
 * creates the binding and the working comment and finds the host's comment_bar_container.
 */
package com.garlevio.android.voicestorm.discussions;

import com.birbit.android.jobqueue.TagConstraint;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.CommentBarBinding;
import com.garlevio.android.voicestorm.comments.jobs.AddCommentJob;
import com.garlevio.android.voicestorm.comments.jobs.EditCommentJob;
import com.garlevio.android.voicestorm.comments.jobs.MentionTypeAheadJob;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CommentBarFragment extends HelperFragment implements VoiceStormCache.CommentListener,
        OnSuggestionsVisibilityChangeListener, QueryTokenReceiver, TextWatcher, MentionsEditText.MentionWatcher {

    public static final String fragmentTag = CommentBarFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Simple-name tag that is passed to the add and edit jobs and used in onStop to cancel
     * background jobs queued under it; it also prefixes commentTypeKey.
     */
    public static final String tag = CommentBarFragment.class.getSimpleName() + ".TAG";

    /**
     * Argument keys read back in onCreateView; the parent id is read with getLong, so a missing
     * entry yields 0.
     */
    private static final String postIdKey = "com.garlevio.android.voicestorm.PostId";
    private static final String parentCommentIdKey = "com.garlevio.android.voicestorm.ParentCommentId";
    private static final String commentTypeKey = tag + ".BUNDLE_COMMENT_TYPE";

    /**
     * These request codes let onCommentsPage tell add failures from edit failures.
     */
    private static final int requestAddDiscussionComment = 4561;
    private static final int requestEditDiscussionComment = 4562;

    /**
     * Creates a comment bar fragment.
     *
     * @param postId          ID of the post being commented upon.
     * @param parentCommentId ID of the parent comment.
     * @return A new comment bar fragment.
     */
    public static CommentBarFragment newInstance(String postId, long parentCommentId) {
        CommentBarFragment fragment = new CommentBarFragment();
        BundleBuilder builder = BundleBuilder.of();
        builder.putString(postIdKey, postId);
        builder.putLong(parentCommentIdKey, parentCommentId);
        Bundle args = builder.getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Submit is disabled before queuing so a second tap cannot queue a duplicate job;
     * onCommentsPage turns it back on after a failure. Both the plain text and the entity-encoded
     * text are stored on the working comment, whose ids come from onCreateView, loadForReply or
     * loadForEdit.
     */
    private void onSubmitClicked(View v) {
        binding.commentEditor.setSubmitEnabled(false);
        comment.commentText = binding.commentEditor.getText().toString();
        comment.commentTextWithEntities = buildCommentText();
        // MODE_NEW and MODE_NONE share the value 0, so the base state also takes the add branch; a
        // reply is an add whose parentCommentId points at its thread.
        switch (mode) {
            case MODE_NEW:
            case MODE_REPLY:
                VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
                        new AddCommentJob(getContext(), requestAddDiscussionComment, comment, tag));
                break;
            case MODE_EDIT:
                VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
                        new EditCommentJob(getContext(), requestEditDiscussionComment, comment, tag)
                );
                break;
            default:
                break;
        }
    }

    private void showKeyboardDelayed() {
        // Runs showKeyboard2 after anim_time milliseconds from the integer resource; showKeyboard2
        // checks for a host activity because the fragment may no longer have one by then.
        binding.commentEditor.postDelayed(this::showKeyboard2, (long) getResources().getInteger(R.integer.anim_time));
    }

    private void showKeyboard2() {
        if (getHelperActivity() != null) {
            getHelperActivity().showKeyboard(null);
        }
    }

    /**
     * Resizes the container to the editor height.
     */
    @Override
    public void onSuggestionsDisplayed() {
        // Same resize as onSuggestionsHidden, but this one also aligns the editor to the bottom.
        ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
        layoutParams.height = binding.commentEditor.getEditorHeight();
        // getEditorHeight can report MATCH_PARENT (-1), which is replaced by a fixed height; for
        // example, a 900 px list container plus a 120 px bar gives 1020 px.
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // The bar starts below the toolbar, so it takes the list's space and its own, not the
            // whole content layout's height.
            layoutParams.height = getActivity().findViewById(R.id.container).getHeight() + commentBarContainer.getHeight();
        }
        commentBarContainer.setLayoutParams(layoutParams);
        binding.commentEditor.setCounterVisible(false);
        binding.commentEditor.alignEditorToBottom();
    }

    /**
     * Resizes the container to the editor height.
     */
    @Override
    public void onSuggestionsHidden() {
        ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
        layoutParams.height = binding.commentEditor.getEditorHeight();
        commentBarContainer.setLayoutParams(layoutParams);
        binding.commentEditor.setCounterVisible(false);
    }

    /**
     * Queues a type-ahead lookup and returns the single bucket name "postTypeAhead";
     * onTypeAheadResults shows its results under that same bucket name, so the two strings must
     * match.
     */
    @Override
    public List<String> onQueryReceived(@NonNull QueryToken query) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
                new MentionTypeAheadJob(getContext(), "postTypeAhead", query, createCallback("onTypeAheadResults")));
        return Collections.singletonList("postTypeAhead");
    }

    /**
     * Receives the type-ahead results for a mention query.
     *
     * @param query  The query that produced the results
     * @param result The type-ahead results
     */
    @CallbackKeep
    private void onTypeAheadResults(QueryToken query, List<DsApiTypeAheadResult> result) {
        // Results whose id does not parse as a long are dropped, so the list can be shorter than
        // result; an empty list is still handed to the editor for this query.
        List<MyMention> mentions = new ArrayList<>();
        for (DsApiTypeAheadResult r : result) {
            try {
                long userId = Long.valueOf(r.id);
                MyMention m = new MyMention(userId, r.name, r.images);
                mentions.add(m);
            } catch (NumberFormatException e) {
                // bad user ID, skip it
            }
        }
        SuggestionsResult suggestions = new SuggestionsResult(query, mentions);
        binding.commentEditor.showSuggestionsAsync(suggestions, "postTypeAhead");
    }

    /**
     * MODE_NONE and MODE_NEW are both 0. setMode treats 0 as a reset request, and
     * updateSubmitButtonText and onSubmitClicked treat it as a new top-level comment.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_NEW = 0;
    private static final int MODE_REPLY = 1;
    private static final int MODE_EDIT = 2;

    /**
     * binding is created in onCreateView; commentBarContainer belongs to the host activity's
     * layout, not this fragment's, and its height is made to follow the editor.
     */
    CommentBarBinding binding;
    ViewGroup commentBarContainer;
    /**
     * Working draft reused for every submit; its postId, parentCommentId and commentId decide
     * where the add or edit goes and which cache events reset the bar.
     */
    DsApiDiscussionComment comment;
    int mode;
    MentionSpanConfig mentionSpanConfig;
    /**
     * Mention inserted by loadForReply; onMentionDeleted compares against it to leave reply mode.
     */
    MyMention selectedMention;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate this fragment's layout
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment_bar, container, false);
        // Looks up the container in the host activity; the onSuggestionsDisplayed, onSuggestionsHidden and afterTextChanged resizes need
        // the activity to provide it.
        commentBarContainer = getActivity().findViewById(R.id.comment_bar_container);

        // Read the post and parent comment ids from the arguments
        String postId = getArguments().getString(postIdKey);
        long parentCommentId = getArguments().getLong(parentCommentIdKey);
        // parentCommentId is 0 when the argument is absent; setMode's reset also returns it to 0,
        // and onCommentAdded compares incoming comments against it.
        comment = new DsApiDiscussionComment();
        comment.postId = postId;
        comment.parentCommentId = parentCommentId;
        // No mode has been set yet, so mode is 0 and the button shows the new-post label.
        updateSubmitButtonText();

        binding.commentEditor.setTextLineLimit(4);
        binding.commentEditor.addTextWatcher(this);
        // Counter and submit start off; afterTextChanged enables submit once the editor holds
        // text.
        binding.commentEditor.setCounterVisible(false);
        binding.commentEditor.setSubmitEnabled(false);
        // This fragment receives mention queries, mention add and delete events, and editor
        // actions; MentionBoundaryHelper is the tokenizer that finds mention queries in the text.
        binding.commentEditor.setQueryTokenReceiver(this);
        binding.commentEditor.addMentionsListener(this);
        binding.commentEditor.setTokenizer(new MentionBoundaryHelper());
        binding.commentEditor.setOnRichEditorActionListener(this);
        binding.commentEditor.setSubmitButtonTextColor(VoiceStormApp.getAccentColor());
        // One span config colors both newly inserted mentions and those rebuilt by linkifyMentions
        // in loadForEdit.
        MentionSpanConfig.Builder spanConfigBuilder = new MentionSpanConfig.Builder();
        spanConfigBuilder.setMentionTextColor(VoiceStormApp.getAccentColor());
        mentionSpanConfig = spanConfigBuilder.build();
        binding.commentEditor.setMentionSpanConfig(mentionSpanConfig);
        binding.commentEditor.setSubmitButtonClickListener((View v) -> onSubmitClicked(v));

        // Registers for post-level comment events; the matching unregister in onDestroyView looks
        // the observable up by comment.postId.
        VoiceStormCache.getCommentObservable(postId).registerObserver(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        VoiceStormCache.getCommentObservable(comment.postId).unregisterObserver(this);
        // The thread-level observable is registered only by loadForEdit or loadForReply, so it is
        // removed only if it was registered.
        VoiceStormCache.CommentObservable observable = VoiceStormCache.getCommentObservable(comment.postId, comment.parentCommentId);
        if (observable.isRegistered(this)) {
            observable.unregisterObserver(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in the background every job matching tag under TagConstraint.ANY each time the
        // fragment stops, which covers the add and edit jobs queued with that tag.
        VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(null, TagConstraint.ANY, tag);
    }

    /**
     * Copies c's ids into the working comment so EditCommentJob targets c. The text is rebuilt
     * from commentTextWithEntities so existing mentions become spans again, and submit is enabled
     * without waiting for a text change.
     */
    public void loadForEdit(DsApiDiscussionComment c) {
        setMode(MODE_EDIT);
        comment.postId = c.postId;
        comment.commentId = c.commentId;
        comment.parentCommentId = c.parentCommentId;
        // observe the enclosing thread, if not a top-level comment
        if (!ApiUtils.isTopLevelComment(c)) {
            VoiceStormCache.CommentObservable observable = VoiceStormCache.getCommentObservable(c.postId, comment.parentCommentId);
            if (!observable.isRegistered(this)) {
                observable.registerObserver(this);
            }
        }
        binding.commentEditor.setText(CommentViewHolder2.linkifyMentions(mentionSpanConfig, c.commentTextWithEntities));
        binding.commentEditor.setSubmitEnabled(true);
        binding.commentEditor.requestEditorFocus();
        showKeyboardDelayed();
    }

    public void loadForReply(DsApiDiscussionComment c) {
        setMode(MODE_REPLY);

        comment.postId = c.postId;
        // Replies always attach to a top-level comment: replying to top-level comment 7 sets
        // parent 7, and replying to reply 42 under 7 also sets 7.
        comment.parentCommentId = ApiUtils.isTopLevelComment(c) ? c.commentId : c.parentCommentId;

        // This is a reply. Observe the enclosing thread.
        VoiceStormCache.CommentObservable observable = VoiceStormCache.getCommentObservable(c.postId, comment.parentCommentId);
        if (!observable.isRegistered(this)) {
            observable.registerObserver(this);
        }

        String name = ApiUtils.overviewDisplayName(getContext(), c.creatorInfo);
        // This mention is remembered so that deleting it (see onMentionDeleted) leaves reply mode.
        selectedMention = new MyMention(c.creatorInfo.userId, name);
        // The editor is emptied and then prefilled with a mention of c's author; submit is enabled
        // because that mention already counts as text.
        binding.commentEditor.setText("");
        binding.commentEditor.insertMention(selectedMention, mentionSpanConfig);
        binding.commentEditor.setSubmitEnabled(true);
        binding.commentEditor.requestEditorFocus();
        showKeyboardDelayed();
    }

    public void focusEditor() {
        binding.commentEditor.requestFocus();
    }

    /**
     * Passing 0 (MODE_NONE or MODE_NEW) always resets, even when already in that mode: the parent
     * id returns to 0, the editor is cleared and unfocused and the keyboard is hidden. Any other
     * value only updates the button label when it differs from the current mode.
     */
    public void setMode(int newMode) {
        if (newMode == MODE_NONE || newMode != mode) {
            mode = newMode;
            updateSubmitButtonText();
            if (mode == MODE_NONE) {
                comment.parentCommentId = 0;
                binding.commentEditor.clearText();
                binding.commentEditor.clearFocus();
                getHelperActivity().hideKeyboard(null);
            }
        }
    }

    /**
     * Sets the submit button text resource id based on the mode.
     */
    private void updateSubmitButtonText() {
        switch (mode) {
            case MODE_EDIT:
                binding.commentEditor.setSubmitButtonText(getString(R.string.discussion_comment_update));
                break;

            case MODE_REPLY:
                binding.commentEditor.setSubmitButtonText(getString(R.string.discussion_comment_reply));
                break;

            default:
            case MODE_NEW:
                binding.commentEditor.setSubmitButtonText(getString(R.string.discussion_comment_new_post));
                break;
        }
    }

    @Override
    public void onCommentsAppended(String postId, Long parentCommentId, int requestCode, List<DsApiDiscussionComment> list) {
    }

    /**
     * A new comment on the same post clears the bar when its parent equals the working parent or
     * the working comment id. requestCode is not checked, so matching comments added from
     * elsewhere also reset the bar.
     */
    @Override
    public void onCommentAdded(DsApiDiscussionComment c, int requestCode) {
        if (c.parentCommentId == comment.parentCommentId || c.parentCommentId == comment.commentId) {
            if (Utilities.equalsNullSafe(c.postId, comment.postId)) {
                // Exit reply mode and clear the editor.
                setMode(MODE_NONE);
                binding.commentEditor.setText("");
                binding.commentEditor.setSubmitEnabled(false);
            }
        }
    }

    /**
     * Only the parent id and post id are compared, so any change to a comment in the same thread
     * of the same post resets the bar.
     */
    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int requestCode, String cursor) {
        if (comment.parentCommentId == this.comment.parentCommentId) {
            if (Utilities.equalsNullSafe(comment.postId, this.comment.postId)) {
                // Exit reply mode and clear the editor.
                setMode(MODE_NONE);
                binding.commentEditor.setText("");
                binding.commentEditor.setSubmitEnabled(false);
            }
        }
    }

    /**
     * Submit, which onSubmitClicked disabled, comes back on and the editor text is kept so the
     * same comment can be sent again; other request codes are ignored.
     */
    @Override
    public void onCommentsPage(DsApiResponse response, int requestCode) {
        switch (requestCode) {
            case requestAddDiscussionComment:
                binding.commentEditor.setSubmitEnabled(true);
                handleErrors(true, getString(R.string.add_discussion_comment_error), null, response.error);
                break;
            case requestEditDiscussionComment:
                binding.commentEditor.setSubmitEnabled(true);
                handleErrors(true, getString(R.string.edit_discussion_comment_error), null, response.error);
                break;
            default:
                // ignore
        }
    }

    @Override
    public void onCommentsReset() {
    }

    @Override
    public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
        // not interested
    }

    @Override
    public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
        // not interested
    }

    /**
     * MyMention does not override equals, so only the exact object stored in selectedMention
     * matches. Removing it returns to the base mode, which also clears the remaining text.
     */
    @Override
    public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
        if (mentionable.equals(selectedMention)) {
            selectedMention = null;
            setMode(MODE_NONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not used
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unless in single line mode, resize to fit new content
        if (!binding.commentEditor.isDisplayingSuggestions()) {
            // While suggestions are showing, onSuggestionsDisplayed sets the container height, so
            // this resize is skipped.
            ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
            layoutParams.height = binding.commentEditor.getEditorHeight();
            commentBarContainer.setLayoutParams(layoutParams);
        }
        // Disable submit button if text is empty
        binding.commentEditor.setSubmitEnabled(!TextUtils.isEmpty(binding.commentEditor.getText()));
    }

    /**
     * Builds a comment string suitable for the API from the editor text.
     * Replaces display mentions with decorated identifiers.
     *
     * @return The new comment string.
     */
    public String buildCommentText() {
        SpannableStringBuilder text = binding.commentEditor.getText();
        MentionSpan[] mentionSpans = binding.commentEditor.getMentionSpans();
        // Sorting by start offset lets the loop copy the text in one forward pass, whatever order
        // getMentionSpans returns.
        Arrays.sort(mentionSpans, (a, b) -> Integer.compare(text.getSpanStart(a), text.getSpanStart(b)));

        // The capacity allows 12 extra characters per mention for the token wrapper; the builder
        // grows if that is not enough.
        StringBuilder stringBuilder = new StringBuilder(text.length() + mentionSpans.length * 12);

        int lastAppendEnd = 0;
        // Each span's start must not come before lastAppendEnd, or subSequence fails; spans are
        // sorted into text order above.
        for (MentionSpan mentionSpan : mentionSpans) {
            // Every span's mention is cast to MyMention, so spans must be built from MyMention
            // objects, as loadForReply and onTypeAheadResults supply.
            MyMention mention = (MyMention) mentionSpan.getMention();
            long id = mention.getUserId();
            int start = text.getSpanStart(mentionSpan);
            int end = text.getSpanEnd(mentionSpan);
            // A span is replaced only when its user id is positive, its text starts with '@' and
            // at least one character follows. Any other span stays as plain text and is copied
            // along with the next chunk.
            if (0 < id && text.charAt(start) == '@' && start + 1 < end) {
                String name = text.subSequence(start + 1, end).toString();
                if (!TextUtils.isEmpty(name)) {
                    // replace problem characters in name
                    name = name.replace(':', '.');
                    // Colons and brackets are swapped out of the name before it is wrapped. For
                    // example, the span "@Ann [PM]" with id 42 becomes "@[User:42:Ann (PM)]", so
                    // "Hi @Ann [PM]!" is sent as "Hi @[User:42:Ann (PM)]!".
                    name = name.replace('[', '(');
                    name = name.replace(']', ')');

                    // create id string
                    name = String.format(Locale.US, "@[User:%d:%s]", id, name);

                    // append unmodified text from last append to start of replacement text and replacement text
                    stringBuilder.append(text.subSequence(lastAppendEnd, start).toString());

                    stringBuilder.append(name);

                    // save new lastAppendEnd
                    lastAppendEnd = end;
                }
            }
        }
        // Appends the text after the last replaced span; with no replaceable spans lastAppendEnd
        // stays 0, and the whole editor text is returned unchanged.
        return stringBuilder.append(text.subSequence(lastAppendEnd, text.length()).toString()).toString();
    }
}
