package com.garlevio.android.voicestorm.discussions;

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

import com.garlevio.android.voicestorm.PostRepository;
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
import com.linkedin.android.spyglass.suggestions.interfaces.a;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.toyota.one.R;

import g.g.a.a.d.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CommentBarFragment extends HelperFragment implements PostRepository.CommentListener,
        a, g.g.a.a.e.c.a, TextWatcher, MentionsEditText.e {

    /**
     * Tag under which the hosting screen finds this fragment.
     */
    public static final String fragmentTag = CommentBarFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Also serves as the job tag, so onStop can cancel this fragment's pending add and edit jobs.
     */
    public static final String tag = CommentBarFragment.class.getSimpleName() + ".TAG";

    private static final String postIdKey = "com.garlevio.android.voicestorm.PostId";
    private static final String parentCommentIdKey = "com.garlevio.android.voicestorm.ParentCommentId";
    private static final String commentTypeKey = tag + ".BUNDLE_COMMENT_TYPE";

    /**
     * These request codes let onCommentRequestError tell add failures from edit failures.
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
     * Submit stays disabled until an update callback clears the editor or a request error turns it
     * back on.
     */
    private void onSubmitClicked(View v) {
        binding.editor.setSubmitEnabled(false);
        // Both fields are sent: the plain display text, and the text with mentions encoded as user
        // tokens.
        comment.commentText = binding.editor.getText().toString();
        comment.commentTextWithEntities = buildCommentText();
        switch (mode) {
            case MODE_NEW:
            case MODE_REPLY:
                // MODE_NEW and MODE_REPLY both post a new comment; a reply differs only by the
                // parentCommentId set in loadForReply.
                VoiceStormApp.getInstance().getMessagingService().a(
                        new AddCommentJob(getContext(), requestAddDiscussionComment, comment, tag));
                break;
            case MODE_EDIT:
                VoiceStormApp.getInstance().getMessagingService().a(
                        new EditCommentJob(getContext(), requestEditDiscussionComment, comment, tag)
                );
                break;
            default:
                break;
        }
    }

    private void showKeyboardDelayed() {
        // Waits anim_time milliseconds before showing the keyboard.
        binding.editor.postDelayed(this::showKeyboard2, (long) getResources().getInteger(R.integer.anim_time));
    }

    private void showKeyboard2() {
        // The fragment may be detached by the time the delayed call runs, so the activity is
        // checked first.
        if (getHelperActivity() != null) {
            getHelperActivity().showKeyboard(null);
        }
    }

    /**
     * Resizes the container to the editor height.
     */
    @Override
    public void U() {
        // Same resize as U0, but this one also aligns the editor to the bottom.
        ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
        layoutParams.height = binding.editor.getEditorHeight();
        commentBarContainer.setLayoutParams(layoutParams);
        binding.editor.setCounterVisible(false);
        binding.editor.alignEditorToBottom();
    }

    /**
     * Resizes the container to the editor height.
     */
    @Override
    public void U0() {
        ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
        layoutParams.height = binding.editor.getEditorHeight();
        commentBarContainer.setLayoutParams(layoutParams);
        binding.editor.setCounterVisible(false);
    }

    @Override
    public List<String> n1(@NonNull g.g.a.a.e.a query) {
        // The returned bucket name must match the one passed to showSuggestionsAsync, or the
        // results are not matched to this query.
        VoiceStormApp.getInstance().getMessagingService().a(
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
    private void onTypeAheadResults(g.g.a.a.e.a query, List<DsApiTypeAheadResult> result) {
        List<MyMention> mentions = new ArrayList<>();
        for (DsApiTypeAheadResult r : result) {
            try {
                // Non-numeric ids are dropped, so the list can be shorter than the result, or
                // empty.
                long userId = Long.valueOf(r.id);
                MyMention m = new MyMention(userId, r.name, r.images);
                mentions.add(m);
            } catch (NumberFormatException e) {
                // bad user ID, skip it
            }
        }
        b suggestions = new b(query, mentions);
        binding.editor.showSuggestionsAsync(suggestions, "postTypeAhead");
    }

    /**
     * MODE_NONE and MODE_NEW share the value 0, so setMode(MODE_NEW) goes through the reset branch
     * in setMode.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_NEW = 0;
    private static final int MODE_REPLY = 1;
    private static final int MODE_EDIT = 2;

    CommentBarBinding binding;
    ViewGroup commentBarContainer;
    DsApiDiscussionComment comment;
    int mode;
    com.linkedin.android.spyglass.mentions.a mentionSpanConfig;
    MyMention selectedMention;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate this fragment's layout
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment_bar, container, false);
        // Looks up the container in the host activity; the U, U0 and afterTextChanged resizes need
        // the activity to provide it.
        commentBarContainer = getActivity().findViewById(R.id.comment_bar_container);

        // Read the post and parent comment ids from the arguments
        String postId = getArguments().getString(postIdKey);
        long parentCommentId = getArguments().getLong(parentCommentIdKey);
        comment = new DsApiDiscussionComment();
        comment.postId = postId;
        comment.parentCommentId = parentCommentId;
        updateSubmitButtonText();

        binding.editor.setTextLineLimit(4);
        binding.editor.addTextWatcher(this);
        binding.editor.setCounterVisible(false);
        binding.editor.setSubmitEnabled(false);
        binding.editor.setQueryTokenReceiver(this);
        binding.editor.addMentionWatcher(this);
        binding.editor.setTokenizer(new MentionBoundaryHelper());
        binding.editor.setOnRichEditorActionListener(this);
        binding.editor.setSubmitButtonTextColor(VoiceStormApp.getAccentColor());
        com.linkedin.android.spyglass.mentions.a.a_2 spanConfigBuilder = new com.linkedin.android.spyglass.mentions.a.a_2();
        spanConfigBuilder.c(VoiceStormApp.getAccentColor());
        mentionSpanConfig = spanConfigBuilder.a();
        binding.editor.setMentionSpanConfig(mentionSpanConfig);
        binding.editor.setSubmitButtonClickListener((View v) -> onSubmitClicked(v));

        // Registers using the postId from the arguments; onDestroyView unregisters using
        // comment.postId, which the load methods may have changed.
        PostRepository.getCommentsObservable(postId).registerObserver(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        PostRepository.getCommentsObservable(comment.postId).unregisterObserver(this);
        PostRepository.CommentObservable observable = PostRepository.getThreadObservable(comment.postId, comment.parentCommentId);
        // A thread observer exists only after a reply, or an edit of a non-top-level comment, so
        // it is checked before unregistering.
        if (observable.isRegistered(this)) {
            observable.unregisterObserver(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every queued job tagged with this fragment's tag when it stops.
        VoiceStormApp.getInstance().getMessagingService().b(null, g.b.a.a.s.ANY, tag);
    }

    public void loadForEdit(DsApiDiscussionComment c) {
        setMode(MODE_EDIT);
        comment.postId = c.postId;
        comment.commentId = c.commentId;
        comment.parentCommentId = c.parentCommentId;
        // observe the enclosing thread, if not a top-level comment
        if (!ApiUtils.isTopLevelComment(c)) {
            PostRepository.CommentObservable observable = PostRepository.getThreadObservable(c.postId, comment.parentCommentId);
            if (!observable.isRegistered(this)) {
                observable.registerObserver(this);
            }
        }
        // Stored entity text is turned back into mention spans, so the editor shows names rather
        // than user tokens.
        binding.editor.setText(CommentViewHolder2.linkifyMentions(mentionSpanConfig, c.commentTextWithEntities));
        binding.editor.setSubmitEnabled(true);
        binding.editor.requestEditorFocus();
        showKeyboardDelayed();
    }

    public void loadForReply(DsApiDiscussionComment c) {
        setMode(MODE_REPLY);

        comment.postId = c.postId;
        // Replying to a reply attaches to the same top-level parent, so threads stay one level
        // deep.
        comment.parentCommentId = ApiUtils.isTopLevelComment(c) ? c.commentId : c.parentCommentId;

        // This is a reply. Observe the enclosing thread.
        PostRepository.CommentObservable observable = PostRepository.getThreadObservable(c.postId, comment.parentCommentId);
        if (!observable.isRegistered(this)) {
            observable.registerObserver(this);
        }

        String name = ApiUtils.overviewDisplayName(getContext(), c.creatorInfo);
        // This mention is remembered so that deleting it (see Z) leaves reply mode.
        selectedMention = new MyMention(c.creatorInfo.userId, name);
        binding.editor.setText("");
        binding.editor.insertMention(selectedMention, mentionSpanConfig);
        binding.editor.setSubmitEnabled(true);
        binding.editor.requestEditorFocus();
        showKeyboardDelayed();
    }

    public void focusEditor() {
        binding.editor.requestFocus();
    }

    public void setMode(int newMode) {
        // A reset always runs for value 0, even when already in that mode; other modes run only
        // when they change.
        if (newMode == MODE_NONE || newMode != mode) {
            mode = newMode;
            updateSubmitButtonText();
            if (mode == MODE_NONE) {
                // Clearing the parent makes the next submit a top-level comment.
                comment.parentCommentId = 0;
                binding.editor.clearText();
                binding.editor.clearFocus();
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
                binding.editor.setSubmitButtonText(getString(R.string.discussion_comment_update));
                break;

            case MODE_REPLY:
                binding.editor.setSubmitButtonText(getString(R.string.discussion_comment_reply));
                break;

            default:
            case MODE_NEW:
                binding.editor.setSubmitButtonText(getString(R.string.discussion_comment_new_post));
                break;
        }
    }

    @Override
    public void onListLoaded(String postId, Long parentCommentId, int requestCode, List<DsApiDiscussionComment> list) {
    }

    @Override
    public void onCommentUpdated(DsApiDiscussionComment c, int requestCode) {
        // Matches a comment in the current thread, or a reply to the comment being edited; only
        // then is the editor cleared.
        if (c.parentCommentId == comment.parentCommentId || c.parentCommentId == comment.commentId) {
            if (Utilities.equalsNullSafe(c.postId, comment.postId)) {
                // Exit reply mode and clear the editor.
                setMode(MODE_NONE);
                binding.editor.setText("");
                binding.editor.setSubmitEnabled(false);
            }
        }
    }

    @Override
    public void onCommentDeleted(DsApiDiscussionComment comment, int requestCode, String cursor) {
        // Only deletions in the current thread, for the same post, reset the editor.
        if (comment.parentCommentId == this.comment.parentCommentId) {
            if (Utilities.equalsNullSafe(comment.postId, this.comment.postId)) {
                // Exit reply mode and clear the editor.
                setMode(MODE_NONE);
                binding.editor.setText("");
                binding.editor.setSubmitEnabled(false);
            }
        }
    }

    @Override
    public void onCommentRequestError(DsApiResponse response, int requestCode) {
        switch (requestCode) {
            case requestAddDiscussionComment:
                // Submit is turned back on so the user can retry after a failed request.
                binding.editor.setSubmitEnabled(true);
                handleErrors(true, getString(R.string.add_discussion_comment_error), null, response.error);
                break;
            case requestEditDiscussionComment:
                binding.editor.setSubmitEnabled(true);
                handleErrors(true, getString(R.string.edit_discussion_comment_error), null, response.error);
                break;
            default:
                // ignore
        }
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void p0(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
        // not interested
    }

    @Override
    public void Q0(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
        // not interested
    }

    @Override
    public void Z(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
        // Removing the auto-inserted reply mention cancels reply mode and clears the editor.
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
        if (!binding.editor.isSingleLineMode()) {
            ViewGroup.LayoutParams layoutParams = commentBarContainer.getLayoutParams();
            layoutParams.height = binding.editor.getEditorHeight();
            commentBarContainer.setLayoutParams(layoutParams);
        }
        // Disable submit button if text is empty
        binding.editor.setSubmitEnabled(!TextUtils.isEmpty(binding.editor.getText()));
    }

    /**
     * Builds a comment string suitable for the API from the editor text.
     * Replaces display mentions with decorated identifiers.
     *
     * @return The new comment string.
     */
    public String buildCommentText() {
        SpannableStringBuilder text = binding.editor.getText();
        MentionSpan[] mentionSpans = binding.editor.getMentionSpans();

        // Sizes the buffer for the text plus about 12 extra characters for each mention token.
        StringBuilder stringBuilder = new StringBuilder(text.length() + mentionSpans.length * 12);

        int lastAppendEnd = 0;
        // Each span's start must not come before lastAppendEnd, or subSequence fails; spans are
        // expected in text order.
        for (MentionSpan mentionSpan : mentionSpans) {
            MyMention mention = (MyMention) mentionSpan.f();
            long id = mention.getUserId();
            int start = text.getSpanStart(mentionSpan);
            int end = text.getSpanEnd(mentionSpan);
            // Skips mentions with a non-positive id, a span not starting with '@', or a span that
            // is just '@'; these stay as plain text.
            if (0 < id && text.charAt(start) == '@' && start + 1 < end) {
                String name = text.subSequence(start + 1, end).toString();
                if (!TextUtils.isEmpty(name)) {
                    // replace problem characters in name
                    name = name.replace(':', '.');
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
        // Appends the text after the last replaced mention, or the whole text when nothing was
        // replaced.
        return stringBuilder.append(text.subSequence(lastAppendEnd, text.length()).toString()).toString();
    }
}
