/*
 * Lets the user write a new comment, a reply or an edit on a discussion post, with @-mentions of
 * other users. onCreateView reads ids from the arguments and looks up the parent and current
 * comments in VoiceStormCache. It then either builds the editor at once or first queues a fetch of
 * the parent, and it registers the fragment on the cache's comment observables. The submit menu
 * item turns the editor text into plain and entity-marked forms and queues an add or edit job.
 * Results come back through the CommentListener callbacks, which close the screen on success or
 * show errors by request code. Typing '@' runs MentionTokenizer, which queues a type-ahead job
 * whose results return to onTypeAheadResults as MyMention suggestions.
 */
package com.garlevio.android.voicestorm.discussions;

import com.birbit.android.jobqueue.TagConstraint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.ItemUserBinding;
import com.garlevio.android.voicestorm.databinding.NewCommentBinding;
import com.garlevio.android.voicestorm.comments.jobs.AddCommentJob;
import com.garlevio.android.voicestorm.comments.jobs.CommentUpdateJob;
import com.garlevio.android.voicestorm.comments.jobs.EditCommentJob;
import com.garlevio.android.voicestorm.comments.jobs.MentionTypeAheadJob;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.toyota.one.R;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives comment events from the cache observables registered in onCreateView; these must be
 * unregistered in onDestroyView.
 */
public class NewCommentFragment extends HelperFragment implements VoiceStormCache.CommentListener {
    public static final String FRAGMENT_TAG = NewCommentFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Tags the add and edit jobs so that onStop can cancel them, and serves as the prefix of the
     * bundle keys below.
     */
    public static final String REQUEST_TAG = NewCommentFragment.class.getSimpleName();
    /**
     * Holds the ordinal of CommentType, read back with values()[...], so the enum order is part of
     * the argument format.
     */
    public static final String BUNDLE_COMMENT_TYPE = REQUEST_TAG + ".BUNDLE_COMMENT_TYPE";
    /**
     * Holds a Parceler-wrapped DsApiUserOverview; setupEditor reads it only for REPLY, to pre-fill
     * a mention.
     */
    public static final String BUNDLE_REPLY_TO_USER = REQUEST_TAG + ".BUNDLE_REPLY_TO_USER";

    /**
     * Zero means no existing comment is being edited; a non-zero value is looked up in the cache
     * and matched in onCommentChanged.
     */
    long currentCommentId;
    /**
     * Zero means a top-level comment; newInstance writes 0 when the caller gave no parent id.
     */
    long parentCommentId;
    String postId;
    /**
     * parentComment may be a local placeholder, and comment stays null until submit when nothing
     * is being edited.
     */
    DsApiDiscussionComment parentComment, comment;
    CommentType commentType;
    DsApiUserOverview replyToUser;
    /**
     * Set in onCreateOptionsMenu; submit disables it, and only the failure branches of
     * onCommentsPage enable it again.
     */
    MenuItem submitMenuItem;
    NewCommentBinding binding;

    /**
     * Requires the comment type and post id and throws IllegalArgumentException when either is
     * absent. The caller's Bundle is changed in place, because the default parent id is put into
     * the same object that becomes the arguments.
     */
    public static NewCommentFragment newInstance(Bundle args) {
        if (!args.containsKey(BUNDLE_COMMENT_TYPE) ||
                !args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new IllegalArgumentException("args missing");
        }

        NewCommentFragment fragment = new NewCommentFragment();

        if (!args.containsKey("com.garlevio.android.voicestorm.ParentCommentId")) {
            args.putLong("com.garlevio.android.voicestorm.ParentCommentId", 0L);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_comment, container, false);

        // Needed so that onCreateOptionsMenu runs and adds the submit item.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        postId = args.getString("com.garlevio.android.voicestorm.PostId");
        parentCommentId = args.getLong("com.garlevio.android.voicestorm.ParentCommentId");
        // Bundle.getLong returns 0 for an absent key, so a missing CurrentCommentId reads as no
        // existing comment.
        currentCommentId = args.getLong("com.garlevio.android.voicestorm.CurrentCommentId");

        // Unwrapped from Parceler's wrapper and used only by the REPLY branch of setupEditor.
        replyToUser = (DsApiUserOverview) org.parceler.Parcels.unwrap(args.getParcelable(BUNDLE_REPLY_TO_USER));

        // An int outside 0..2 throws ArrayIndexOutOfBoundsException here.
        commentType = CommentType.values()[args.getInt(BUNDLE_COMMENT_TYPE)];

        parentComment = VoiceStormCache.getCommentById(postId, parentCommentId);
        // The current comment is looked up under both the post and the parent id, so an edit needs
        // the same parent id that the comment was stored under.
        comment = currentCommentId == 0 ? null : VoiceStormCache.getComment(postId, parentCommentId, currentCommentId);

        // For NEW and EDIT a missing parent is replaced by a placeholder with only commentId and
        // postId set, so only REPLY can reach the fetch branch below.
        if (parentComment == null) {
            switch(commentType) {
                case NEW:
                case EDIT:
                    parentComment = new DsApiDiscussionComment();
                    parentComment.commentId = parentCommentId;
                    parentComment.postId = postId;
                    break;
            }
        }

        // Only a REPLY with a non-zero parent id can still have a null parent at this point.
        // setupEditor then runs from onCommentAdded once the fetched parent arrives, because
        // REPLY reads parentComment fields.
        if (parentComment == null && parentCommentId != 0L) {
            fetchParentComment(postId, parentCommentId);
        } else {
            setupEditor();
        }

        // Registered after the editor decision so that a fetched parent arriving through
        // onCommentAdded finds the fragment listening.
        VoiceStormCache.getCommentObservable(postId).registerObserver(this);

        // Only a real parent has its own observable; the same condition guards the unregister in
        // onDestroyView.
        if (parentCommentId != 0L) {
            VoiceStormCache.getCommentObservable(postId, parentCommentId).registerObserver(this);
        }

        return binding.getRoot();
    }

    /**
     * Kept under this public name because onCommentsPage builds a retry callback with the string
     * "fetchParentComment" and the same two arguments.
     */
    @CallbackKeep
    public void fetchParentComment(String postId, Long parentCommentId) {
        // Request code 2962 routes a failure of this fetch to the retry branch in
        // onCommentsPage.
        VoiceStormApp.getInstance().getMessagingService()
                .addJobInBackground(new CommentUpdateJob(getContext(), 2962, postId, parentCommentId));
    }

    /**
     * Relies on postId and parentCommentId still holding the values they had when onCreateView
     * registered.
     */
    @Override
    public void onDestroyView() {
        // Unregisters the same observables that onCreateView registered, using the ids from the
        // arguments.
        VoiceStormCache.getCommentObservable(postId).unregisterObserver(this);
        if (parentCommentId != 0L) {
            VoiceStormCache.getCommentObservable(postId, parentCommentId).unregisterObserver(this);
        }

        super.onDestroyView();
    }

    /**
     * Only the submit item is acted on here; every item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_add_reply_comment == item.getItemId()) {
            submitComment(item.getActionView());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The title depends on commentType, so this needs onCreateView to have read the arguments
     * first.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_new_comment, menu);

        submitMenuItem = menu.findItem(R.id.menu_add_reply_comment);
        String title = null;
        switch(commentType) {
            case NEW:
                title = getString(R.string.comment_new_add);
                break;
            case REPLY:
                title = getString(R.string.comment_reply_submit);
                break;
            case EDIT:
                title = getString(R.string.comment_edit_submit);
                break;
        }
        submitMenuItem.setTitle(title);

        // The host activity refreshes its toolbar after the submit item and its title are in
        // place.
        getHelperActivity().updateToolbar();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests tagged with REQUEST_TAG go to cancelJobsInBackground on stop, together with null and TagConstraint.ANY.
        VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(
                null, TagConstraint.ANY, REQUEST_TAG);
    }

    /**
     * Disabling the item blocks a second submit until success closes the screen or a failure in
     * onCommentsPage enables it again. When nothing is being edited a new comment is built: for a
     * reply with postId "p1", parentCommentId 42 and currentCommentId 0, it gets commentId 0 under
     * parent 42.
     */
    private void submitComment(View sender) {
        submitMenuItem.setEnabled(false);
        if (comment == null) {
            comment = new DsApiDiscussionComment();
            comment.postId = postId;
            comment.parentCommentId = parentCommentId;
            comment.commentId = currentCommentId;
        }

        // Two forms are sent: the text as typed, and the entity form in which each mention carries
        // its user id.
        comment.commentText = binding.richEditor.getText().toString();
        comment.commentTextWithEntities = buildCommentText();

        // Codes 4561 and 4562 must match the cases in onCommentsPage.
        NetworkTask<DsApiDiscussionComment> job = null;
        switch (commentType) {
            // NEW and REPLY share one job; they differ only by the parentCommentId set on the
            // comment.
            case NEW:
            case REPLY:
                job = new AddCommentJob(getContext(), 4561, comment, REQUEST_TAG);
                break;
            case EDIT:
                job = new EditCommentJob(getContext(), 4562, comment, REQUEST_TAG);
                break;
        }

        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(job);
    }

    /**
     * Called for any changed comment on the registered observables; only the comment with
     * currentCommentId closes the screen.
     */
    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int requestCode, String callbackMethod) {
        if (comment.commentId == currentCommentId) {
            getHelperActivity().hideKeyboard(getView());
            getActivity().onBackPressed();
        }
    }

    /**
     * Serves two roles, checked in this order. A comment whose id equals parentCommentId is the
     * fetched parent, so it is stored and the editor is built. Any other comment under the same
     * parent and post counts as the result of this screen's submit, so the keyboard is hidden and
     * the screen is closed.
     */
    @Override
    public void onCommentAdded(DsApiDiscussionComment comment, int requestCode) {
        if (comment.commentId == parentCommentId) {
            parentComment = comment;
            setupEditor();
        } else if (comment.parentCommentId == parentCommentId &&
                Utilities.equalsNullSafe(comment.postId, postId)){
            getHelperActivity().hideKeyboard(getView());
            getActivity().onBackPressed();
        }
    }

    /**
     * Routes failures by the request code that was given to each job. Add and edit failures enable
     * submit again and show an error. A failed parent fetch offers a retry that calls
     * fetchParentComment with the same ids. Other codes are ignored.
     */
    @Override
    public void onCommentsPage(DsApiResponse response, int requestCode) {
        switch(requestCode) {
            case 4561:
                submitMenuItem.setEnabled(true);
                handleErrors(true, getString(R.string.add_discussion_comment_error), null, response.error);
                break;
            case 4562:
                submitMenuItem.setEnabled(true);
                handleErrors(true, getString(R.string.edit_discussion_comment_error), null, response.error);
                break;
            case 2962:
                handleErrors(true, null,
                        createCallback("fetchParentComment").setArgs(postId, parentCommentId), response.error);
                break;
        }
    }

    /**
     * Called by name through the callback created in requestTypeAhead, which is why it carries
     * CallbackKeep.
     */
    @CallbackKeep
    private void onTypeAheadResults(QueryToken query, java.util.List<DsApiTypeAheadResult> results) {
        List<Suggestible> mentions = new ArrayList<>();
        for(DsApiTypeAheadResult result : results) {
            try {
                // Ids arrive as strings; for example "1234" becomes 1234L, while "abc" throws and
                // the result is dropped.
                long id = Long.valueOf(result.id);
                mentions.add(new MyMention(id, result.name, result.images));
            } catch(NumberFormatException e) {
                // results whose id is not a number are skipped
            }
        }

        SuggestionsResult newResult = new SuggestionsResult(query, mentions);
        // The bucket name must equal the one returned by requestTypeAhead, or the editor does not
        // match these results to its query.
        binding.richEditor.onReceiveSuggestionsResult(newResult, "postTypeAhead");
    }

    private void insertMention(long userId, String displayName) {
        MentionsEditable text = binding.richEditor.getText();

        int spanStart = text.length();

        text.append(Character.toString('@')).append(displayName);

        int spanEnd = text.length();

        // Built without images, because only the suggestion list shows avatars.
        MyMention mention = new MyMention(userId, displayName);
        MentionSpanConfig.Builder builder =
                new MentionSpanConfig.Builder();
                builder.setMentionTextColor(VoiceStormApp.getAccentColor());

        MentionSpan span = new MentionSpan(mention, builder.build());
        text.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ");
    }

    public String buildCommentText() {
        SpannableStringBuilder text = binding.richEditor.getText();
        List<MentionSpan> spans = new ArrayList<>(binding.richEditor.getMentionSpans());
        // Sorting by start lets the loop copy text strictly left to right.
        Collections.sort(spans, (a, b) -> Integer.compare(text.getSpanStart(a), text.getSpanStart(b)));

        StringBuilder commentText = new StringBuilder(text.length() + (spans.size() * 12)); // extra room for the entity markup of each mention
        int lastIndex = 0;

        for(MentionSpan span : spans) {
            // The cast relies on every mention in this editor being a MyMention, since only
            // MyMention objects are created for suggestions and insertMention.
            long userId = ((MyMention) span.getMention()).getId();
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // A span that fails these checks leaves lastIndex unchanged, so its text is copied as
            // plain text with the next segment.
            if (0 < userId && text.charAt(spanStart) == '@' && spanStart + 1 < spanEnd) {
                String userName = text.subSequence(spanStart + 1, spanEnd).toString();
                if (!TextUtils.isEmpty(userName)) {
                    // These characters are swapped so the name cannot break the ':' and '[...]'
                    // delimiters; for example "A:B [x]" becomes "A.B (x)".
                    userName = userName.replace(':','.');
                    userName = userName.replace('[', '(');
                    userName = userName.replace(']', ')');
                    // Locale.US keeps the %d digits ASCII whatever the device locale is.
                    userName = String.format(Locale.US, "@[User:%d:%s]", userId, userName);
                    // Copies the plain text between the previous mention and this one. Spans are
                    // sorted by start position above, so lastIndex never passes spanStart.
                    commentText.append(text.subSequence(lastIndex, spanStart).toString());
                    commentText.append(userName);
                    lastIndex = spanEnd;
                }
            }
        }

        // Copies the text after the last converted mention; with no spans this is the whole text.
        commentText.append(text.subSequence(lastIndex, text.length()).toString());
        return commentText.toString();
    }

    /**
     * Called by the editor for each query token. It queues the lookup and returns the bucket list,
     * so the editor knows which result set to wait for.
     */
    private List requestTypeAhead(QueryToken mentionQuery) {
        final Context context = getContext();
        final VoiceStormApp context2 = VoiceStormApp.getInstance();
        // The callback names onTypeAheadResults, which receives the query and the result list when
        // the job finishes.
        context2.getMessagingService().addJobInBackground(new MentionTypeAheadJob(context, "postTypeAhead", mentionQuery, createCallback("onTypeAheadResults")));
        return Collections.singletonList("postTypeAhead");
    }

    /**
     * Configures the rich editor and the parent preview. It runs from onCreateView, or from
     * onCommentAdded once a fetched parent arrives, because the REPLY and EDIT branches read
     * parentComment.
     */
    public void setupEditor() {
        //Remove paddings from editor field
        EditText editor = binding.richEditor.findViewById(R.id.text_editor);
        ViewCompat.setBackground(editor, null);

        binding.richEditor.setHint(getString(R.string.comment_new_hint));
        binding.richEditor.setEditTextShouldWrapContent(false);
        // The counter is hidden here and again in both suggestion callbacks, so showing or hiding
        // suggestions does not bring it back.
        binding.richEditor.displayTextCounter(false);
        binding.richEditor.setTokenizer(new MentionTokenizer());
        binding.richEditor.setOnRichEditorActionListener(new OnSuggestionsVisibilityChangeListener() {
            @Override
            public void onSuggestionsDisplayed() {
                binding.richEditor.displayTextCounter(false);
            }

            @Override
            public void onSuggestionsHidden() {
                binding.richEditor.displayTextCounter(false);
            }
        });

        // Suggestion building is left to the base class; only the row view is customised.
        binding.richEditor.setSuggestionsListBuilder(new BasicSuggestionsListBuilder() {
            @NonNull
            @Override
            public List<Suggestible> buildSuggestions(
                    @NonNull Map<String, SuggestionsResult> uniqueResults,
                    @NonNull String bucket) {
                return super.buildSuggestions(uniqueResults, bucket);
            }


            @NonNull
            @Override
            public View getView(@NonNull Suggestible suggestion,
                          @Nullable View convertView, ViewGroup parent, @NonNull Context context,
                          @NonNull LayoutInflater layoutInflater, @NonNull Resources res) {
                ItemUserBinding binding;
                // A recycled row reuses the binding already attached to its view; otherwise a new
                // ItemUserBinding is inflated.
                if (convertView != null) {
                    binding = DataBindingUtil.findBinding(convertView);
                } else {
                    binding = ItemUserBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                }

                // The cast holds because onTypeAheadResults only supplies MyMention suggestions.
                MyMention mention = (MyMention) suggestion;
                binding.setId(mention.getId());
                binding.setName(mention.getName());
                binding.setImages(mention.getImages());

                return binding.getRoot();
            }
        });

        binding.richEditor.setQueryTokenReceiver(queryToken -> requestTypeAhead(queryToken));

        switch (commentType) {
            case NEW:
                binding.container.setVisibility(View.GONE);
                break;
            case REPLY:
                // The preview shows only when the parent is Visible. The bold span is set before
                // the comment text is appended, so only the name and the separator are bold.
                if (parentComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                    binding.container.setVisibility(View.VISIBLE);

                    ImageLoader.loadUserAvatar(binding.imageView, parentComment.creatorInfo);

                    SpannableStringBuilder text = new SpannableStringBuilder(parentComment.creatorInfo.displayName);
                    text.append(" ").append(getString(R.string.dot_middle)).append(" ");
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.append(parentComment.commentText);
                    binding.labelView.setText(text);

                } else {
                    binding.container.setVisibility(View.GONE);
                }

                // Pre-fills a mention of the reply target, so replyToUser must be present in the
                // arguments for REPLY.
                insertMention(replyToUser.userId, replyToUser.displayName);
                break;
            case EDIT:
                if (parentComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                    binding.container.setVisibility(View.VISIBLE);

                    ImageLoader.loadUserAvatar(binding.imageView, parentComment.creatorInfo);

                    SpannableStringBuilder text = new SpannableStringBuilder(parentComment.creatorInfo.displayName);
                    text.append(" ").append(getString(R.string.dot_middle)).append(" ");
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.append(parentComment.commentText);
                    binding.labelView.setText(text);

                } else {
                    binding.container.setVisibility(View.GONE);
                }

                binding.container.setVisibility(View.GONE);
                // Requires comment to be non-null, so EDIT needs a non-zero CurrentCommentId that
                // is present in the cache. The stored entity form is what gets loaded back into
                // the editor.
                binding.richEditor.setText(CommentViewHolder2.highlightMentions(comment.commentTextWithEntities, VoiceStormApp.getAccentColor()));
                // Places the cursor after the loaded text.
                binding.richEditor.setSelection(editor.getText().length());
                break;
        }
    }

    /**
     * Resets don't change anything on this screen.
     */
    @Override
    public void onCommentsReset() {

    }

    /**
     * Appended pages don't change anything on this screen.
     */
    @Override
    public void onCommentsAppended(String postId, Long parentCommentId, int requestId, List<DsApiDiscussionComment> comments) {

    }

    /**
     * Stored in the arguments by ordinal, so reordering these constants changes what existing
     * bundles mean.
     */
    public enum CommentType {
        NEW,
        REPLY,
        EDIT
    }


    private static class MentionTokenizer implements Tokenizer {
        @Override
        public boolean isWordBreakingChar(char code) {
            return ". \n\r".indexOf(code) != -1;
        }

        @Override
        public boolean isExplicitChar(char code) {
            return '@' == code;
        }

        @Override
        public boolean isValidMention(@NonNull Spanned text, int start, int end) {
            // A token needs the '@' and at least one more character, and must end within the text.
            return !TextUtils.isEmpty(text) && text.length() >= end
                    && 2 <= end - start && isExplicitChar(text.charAt(start));
        }

        @Override
        public int findTokenStart(@NonNull Spanned spannable, int position) {
            // Scans left from the cursor but not past the end of the previous mention. Finding '@'
            // gives the token start. A breaking character, or no '@' before the bound, returns the
            // cursor itself, which means no token.
            int previousMentionEnd = findPreviousMentionEnd(spannable, position);
            int cursorPosition = position;
            for (int i = position - 1; i >= previousMentionEnd; i--) {
                char currentCharacter = spannable.charAt(i);
                if (isExplicitChar(currentCharacter)) {
                    cursorPosition = i;
                    break;
                } else if (isWordBreakingChar(currentCharacter)) {
                    cursorPosition = position;
                    break;
                }
            }
            return cursorPosition;
        }

        @Override
        public int findTokenEnd(@NonNull Spanned text, int cursor) {
            // Scans right from the cursor up to the next mention. The first breaking character
            // ends the token; if none is found, the end stays at the cursor.
            int nextMentionStart = findNextMentionStart(text, cursor);
            int queryTokenEnd = cursor;
            for (int i = cursor; i < nextMentionStart; i++) {
                char currentCharacter = text.charAt(i);
                if (!isExplicitChar(currentCharacter) && isWordBreakingChar(currentCharacter)) {
                    queryTokenEnd = i;
                    break;
                }
            }
            return queryTokenEnd;
        }

        @NonNull
        @Override
        public Spanned terminateToken(@NonNull Spanned text) {
            // A query needs no terminating text of its own.
            return text;
        }

        private int findNextMentionStart(CharSequence text, int position) {
            // Defaults to the text length when no mention span lies between position and the end.
            int nextMentionStart = text.length();
            if (text instanceof Spanned) {
                Spanned spannable = (Spanned) text;
                MentionSpan[] nextMentionSpans =
                        spannable.getSpans(position, text.length(), MentionSpan.class);
                if (nextMentionSpans.length > 0) {
                    // The first span that getSpans returns is taken as the next mention.
                    nextMentionStart = spannable.getSpanStart(nextMentionSpans[0]);
                }
            }
            return nextMentionStart;
        }

        private int findPreviousMentionEnd(CharSequence text, int position) {
            // Defaults to 0, the start of the text, when no mention span lies before position.
            int previousMentionEnd = 0;
            if (text instanceof Spanned) {
                Spanned spannable = (Spanned) text;
                MentionSpan[] previousMentionSpans = spannable.getSpans(0, position, MentionSpan.class);
                if (previousMentionSpans.length > 0) {
                    int lastMentionSpanIndex = previousMentionSpans.length - 1;
                    // The last span that getSpans returns is taken as the nearest earlier mention.
                    previousMentionEnd = spannable.getSpanEnd(previousMentionSpans[lastMentionSpanIndex]);
                }
            }
            return previousMentionEnd;
        }
    }


    /**
     * Serves both as a suggestion row and as the payload of a MentionSpan. Images are set only by
     * the type-ahead constructor.
     */
    private static class MyMention implements Mentionable {
        private long id;
        private String name;
        private Map<String, DsApiImageInfo> images;

        public Map<String, DsApiImageInfo> getImages() {
            return images;
        }

        public MyMention(long id, String name, Map<String, DsApiImageInfo> images) {
            this(id, name);
            this.images = images;
        }

        public MyMention(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getSuggestiblePrimaryText() {
            return name;
        }

        public long getId() {
            return id;
        }

        @Override
        public int getSuggestibleId() {
            // Narrows the long id to int, so ids outside the int range wrap around.
            return (int) id;
        }

        @Override
        @NonNull
        public String getTextForDisplayMode(MentionDisplayMode suggestionType) {
            // For "Ann Lee", FULL gives "@Ann Lee" and PARTIAL gives "@Ann". A one-word name has
            // no PARTIAL form and gives "", and any other mode also gives "".
            switch(suggestionType) {
                case FULL:
                    return Character.toString('@') + name;
                case PARTIAL:
                    int index = name.indexOf(' ');
                    if (index != -1) {
                        return Character.toString('@') + name.substring(0, index);
                    } else {
                        return "";
                    }
                default:
                    return "";
            }
        }

        @Override
        public MentionDeleteStyle getDeleteStyle() {
            // Pairs with the PARTIAL case of getTextForDisplayMode above.
            return MentionDeleteStyle.PARTIAL_NAME_DELETE;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only id and name are written, so a copy made from a Parcel has null images.
            dest.writeLong(id);
            dest.writeString(name);
        }

        public static final Creator<MyMention> CREATOR = new Creator<MyMention>() {
            @Override
            public MyMention createFromParcel(Parcel in) {
                return new MyMention(in);
            }

            @Override
            public MyMention[] newArray(int size) {
                return new MyMention[size];
            }
        };

        /**
         * Reads in the same order as writeToParcel: the id first, then the name.
         */
        public MyMention(Parcel in) {
            id = in.readLong();
            name = in.readString();
        }
    }
}
