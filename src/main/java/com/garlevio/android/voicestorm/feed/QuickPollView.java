/*
 * Renders the survey attached to a post as a quick poll: a points label, the survey title, a
 * closing status, a vote count and one inflated row per option of the first question. setPost
 * stores the post and calls updateViews, which fills the header views and then rebuilds every row
 * through populateChoices. Each row's ChoiceHolder shows one of three things: a tappable button,
 * an inactive button, or a results bar. It chooses from the end date, whether an answer is
 * recorded, and showResultsAfterCompletion. A tap on an open, unanswered choice is reported
 * through VoteListener with the post, survey, question and option ids.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.survey.SurveyRepository;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.toyota.one.R;

import java.util.List;

/**
 * Quick Poll block in a post.
 */
public class QuickPollView extends LinearLayout {

    /**
     * setPost sets this. updateViews and every row method read post.survey from it, so none of
     * them may run before setPost.
     */
    private DsApiPost post;
    /**
     * May be null. A tap then still flips and disables the button but reports nothing.
     */
    private VoteListener voteListener;

    // Post-related stats

    private TextView pointsView;
    private TextView questionView;
    private LinearLayout choicesContainer;
    private TextView statusView;
    private TextView voteCountView;

    @NonNull
    private CharSequence formatVoteCount(int count) {
        // count picks the plural form and is also the format argument, so 1 and 5 take different
        // quantity strings.
        return getContext().getResources().getQuantityString(R.plurals.quick_poll_votes, count, count);
    }

    // ChoiceHolder takes care of the state of each choice in the post
    private class ChoiceHolder {

        // A choice can be in an active or inactive state
        private QuickPollButton optionButton;

        // When results are shown, we use this to display the results for the choice
        private LinearLayout resultsLayout;
        private TextView choiceTextView;
        private TextView percentView;
        private ProgressBar progressBar;
        private TextView votesView;

        /**
         * Finds the button and the result views inside one inflated item_quick_poll_choice row.
         * addChoice stores the holder as that row's tag.
         */
        public ChoiceHolder(View view) {
            optionButton = (QuickPollButton)view.findViewById(R.id.quick_poll_view_original);
            resultsLayout = (LinearLayout)view.findViewById(R.id.quick_poll_view_result);

            percentView = (TextView)view.findViewById(R.id.quick_poll_choice_percent);
            progressBar = (ProgressBar)view.findViewById(R.id.quick_poll_choice_progress);
            choiceTextView = (TextView)view.findViewById(R.id.quick_poll_choice_text);
            votesView = (TextView)view.findViewById(R.id.quick_poll_choice_votes);
        }

        /**
         * Returns the accent color when the result at position has the option id equal to
         * selectedId, otherwise the divider color. An empty list gives the divider color without
         * indexing. With selectedId 0, only a result whose optionId is 0 is highlighted.
         */
        private int colorFor(List<DsApiSurveyAnswerResults> answers, int position, long selectedId) {
            Integer primaryColor;
            if (answers.size() > 0 && answers.get(position).optionId == selectedId) {
                primaryColor = VoiceStormApp.getAccentColor();
            }
            else {
                primaryColor = ContextCompat.getColor(getContext(), R.color.divider);
            }
            return primaryColor;
        }

        /**
         * Sums count over all results. An empty list gives 0, which showResults treats as no
         * votes.
         */
        private int totalCount(List<DsApiSurveyAnswerResults> answers) {
            int total = 0;

            for (DsApiSurveyAnswerResults result: answers) {
                total += result.count;
            }

            return total;
        }

        private void onOptionClicked(int pos, View v) {
            QuickPollButton optionButton = (QuickPollButton)v;

            // Do nothing if the question's already been answered
            if (post.survey.answers.size() == 0) {
                // Going from state 3 to 2 marks the tapped choice. Disabling the button keeps a
                // second tap from sending another vote.
                optionButton.toggle();
                optionButton.setEnabled(false);

                if (voteListener != null) {
                    // pos indexes the first question's options, the same list populateChoices
                    // built the rows from.
                    DsApiQuestionWithOptions question = post.survey.questions.get(0);
                    long optionId = question.options.get(pos).optionId;
                    voteListener.onVote(post.postId, post.surveyId, question.id, optionId);
                }
            }

            // Prevent additional clicks generally
            optionButton.setClickable(false);
        }

        // User can answer this question
        private void showActive(String answer, int position) {
            // The button starts in state 3, and the tap handler captures this row's position.
            optionButton.setVisibility(View.VISIBLE);
            resultsLayout.setVisibility(View.GONE);

            optionButton.setText(answer);
            optionButton.setActiveState(true);
            optionButton.setOnClickListener(v -> onOptionClicked(position, v));
        }

        // User is viewing a choice on a quick poll that's been answered
        private void showInactive(String answer, long optionId, long selectedId) {
            optionButton.setVisibility(View.VISIBLE);
            resultsLayout.setVisibility(View.GONE);

            // setInactiveState replaces the state just set. The option whose id equals selectedId
            // ends in state 0, and every other option ends in state 1.
            optionButton.setActiveState(false);
            optionButton.setText(answer);
            optionButton.setInactiveState(optionId != selectedId);
        }

        // User is viewing the results of the survey
        private void showResults(int position, long selectedId) {
            optionButton.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);

            // Results are fetched from SurveyRepository by survey id and post id. If it returns
            // null or no questions, the result views keep their previous contents.
            DsApiSurveyResults results = SurveyRepository.instance.getSurveyResults(post.survey.id, post.postId);
            if (results != null && results.questions != null && !results.questions.isEmpty()) {
                List<DsApiSurveyAnswerResults> answers = results.questions.get(0).answers;

                Integer primaryColor = colorFor(answers, position, selectedId);
                // SRC_IN recolors only the progress layer, using the accent color for the
                // highlighted option and the divider color for the rest.
                LayerDrawable progressDrawable = (LayerDrawable)progressBar.getProgressDrawable();
                progressDrawable.findDrawableByLayerId(android.R.id.progress)
                    .setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);

                int total = totalCount(answers);
                int count = 0;
                int percent = 0;
                // The percent is the count-to-total ratio times 100, rounded. For example, a ratio
                // of 0.375 gives 37.5, which rounds to 38. With a total of 0, both count and
                // percent stay 0 and answers is not indexed.
                if (total != 0) {
                    count = answers.get(position).count;
                    percent = Math.round(Utilities.ratio(count, total) * 100.0F);
                }

                percentView.setText(getContext().getString(R.string.quick_poll_percent, percent));
                progressBar.setProgress(percent);
                if (!answers.isEmpty()) {
                    // position comes from the option list, so results are read by the same index
                    // as the options.
                    choiceTextView.setText(answers.get(position).text);
                }
                votesView.setText(formatVoteCount(count));
            }
        }

        public void bind(DsApiOption option, int position) {
            // The recorded answer's option id, or 0 when there is none. It decides which choice
            // counts as the user's.
            long optionId = post.survey.answers.size() > 0 ? post.survey.answers.get(0).optionId : 0;

            // Poll has been closed; show results if enabled.

            if (post.survey.settings.surveyEndDate != null &&
                post.survey.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
                // A closed poll never shows tappable buttons. It shows results with selectedId 0,
                // or inactive choices that mark the user's answer.
                if (post.survey.showResultsAfterCompletion)
                    showResults(position, 0);
                else showInactive(option.text, option.optionId, optionId);
            }

            // Poll is still open; if unanswered, present active choices.
            // If the user's made a choice, show the results or the inactive choices

            else if (post.survey.answers.size() == 0) {
                // Example: an open poll with no recorded answers shows every option as a tappable
                // button in state 3.
                showActive(option.text, position);
            }
            else if (post.survey.showResultsAfterCompletion) {
                // An open, answered poll passes the recorded option id, so the user's option bar
                // gets the accent color.
                showResults(position, optionId);
            }
            else {
                showInactive(option.text, option.optionId, optionId);
            }
        }
    }

    // Broadcasts an option vote on a quick poll entry
    public interface VoteListener {
        /**
         * Called from onOptionClicked only while the survey has no recorded answers.
         */
        void onVote(String postId, long surveyId, long questionId, long optionId);
    }

    // Add a view from the quick poll choice layout, as a view group
    private void addChoice(LayoutInflater inflater, DsApiQuestionWithOptions question, int pos) {
        // Inflating against choicesContainer without attaching gives the row layout params from
        // that container, which the cast below needs.
        ViewGroup itemView = (ViewGroup)inflater.inflate(R.layout.item_quick_poll_choice, choicesContainer, false);
        ChoiceHolder choiceHolder = new ChoiceHolder(itemView);
        choiceHolder.bind(post.survey.questions.get(0).options.get(pos), pos);
        itemView.setTag(choiceHolder);

        // Top margin for all entries except the first
        LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
        // Adds 8 dp above every row except the first, so there is no gap at the top.
        if (pos > 0) {
            layoutParams.topMargin = Utilities.dpToPx(getContext(), 8.0F);
        }
        choicesContainer.addView(itemView, layoutParams);
    }

    // Build out the quick poll options in correct order
    private void populateChoices() {
        // Clearing first keeps repeated setPost calls from appending duplicate rows.
        choicesContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Each option is a quick poll choice in the question
        DsApiQuestionWithOptions question = post.survey.questions.get(0);
        // One row per option of the first question, in list order; row index equals option index.
        for (int i = 0; i < question.options.size(); ++i) {
            addChoice(inflater, question, i);
        }
    }

    /**
     * The same decision bind makes, as a static check. An ended poll returns
     * showResultsAfterCompletion, an open unanswered poll returns false, and an open answered poll
     * returns showResultsAfterCompletion. settings and answers are read directly, so both must be
     * non-null.
     */
    public static boolean shouldShowResults(DsApiSurveyWithAnswers survey) {
        if (survey.settings.surveyEndDate != null && survey.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
            return survey.showResultsAfterCompletion;
        }
        if (survey.answers.size() == 0) {
            return false;
        }
        return survey.showResultsAfterCompletion;
    }

    public void updateViews() {

        // Nothing to show without a survey

        if (post.survey == null) {
            return;
        }

        // Is the survey completed?
        long endTime = post.survey.settings != null && post.survey.settings.surveyEndDate != null ?
                post.survey.settings.surveyEndDate.getTime() : Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        // With no end date, endTime is Long.MAX_VALUE, so the poll never counts as ended.
        boolean endedSurvey = endTime < now;

        // Has the user voted on this post?
        boolean votedOnSurvey = post.survey.answers != null && !post.survey.answers.isEmpty();

        String pointString = null;
        // Points text is set only for a positive pointsAwarded, worded as earned once the user has
        // voted. Otherwise pointString stays null.
        int points = post.survey.settings != null ? post.survey.settings.pointsAwarded : 0;
        if (points > 0) {
            pointString = votedOnSurvey ?
                    getContext().getString(R.string.post_share_points_earned, points)
                    : getContext().getString(R.string.post_share_points, points);
            pointsView.setText(pointString);
        }
        ViewUtils.setTextOrHide(pointsView, pointString);

        // Post status: ended, closing within a minute, or the closing date
        CharSequence status = null;
        if (endedSurvey) {
            status = getContext().getString(R.string.quick_poll_ended);
        }
        else {
            // endTime minus now is the time left. An end 45000 ms away shows the
            // less-than-a-minute text. With Long.MAX_VALUE the difference stays large, so neither
            // branch runs and status stays null.
            if (endTime - now < 60000) {
                status = getContext().getString(R.string.quick_poll_less_minute);
            } else if (endTime < Long.MAX_VALUE) {
                status = DateFormatter.formatDateTime(getContext(), endTime);
            }
        }
        ViewUtils.setTextOrHide(statusView, status);

        // Set up the title & choices labels
        questionView.setText(post.survey.title);

        // Gray out the question once the poll is ended or voted on,
        // unless results are shown
        boolean styleTextColor;
        // When results are shown, the question stays black even after the poll ends or is
        // answered. Otherwise it turns primary_gray once the poll has ended or been voted on.
        if (post.survey.showResultsAfterCompletion) {
            styleTextColor = false;
        } else if (endedSurvey || votedOnSurvey) {
            styleTextColor = true;
        } else {
            styleTextColor = false;
        }
        questionView.setTextColor(ContextCompat.getColor(
                getContext(), styleTextColor ? R.color.primary_gray : R.color.black));

        // Label the voteCount view with 'no votes'/'1 vote'/'x votes' depending on
        // the result state
        CharSequence voteCountFmt = (endedSurvey || votedOnSurvey || (post.survey.totalCompleted != 0)) ?
            formatVoteCount(post.survey.totalCompleted) : getContext().getString(R.string.quick_poll_zero_votes);
        // The formatted count is used once the poll has ended, the user has voted or any vote
        // exists. Only an open, unvoted poll with totalCompleted 0 gets the zero-votes text.
        ViewUtils.setTextOrHide(voteCountView, voteCountFmt);

        populateChoices();
    }

    /**
     * All constructors lead to the four-argument one, so initViews runs for each and the child
     * views exist before setPost.
     */
    public QuickPollView(Context context) {
        this(context, null);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QuickPollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Vertical orientation is set before view_quick_poll is inflated into this view, so its
        // children stack inside it.
        setOrientation(VERTICAL);

        // Inflate the layout and bind views

        View itemView = inflate(getContext(), R.layout.view_quick_poll, this);

        pointsView = (TextView)itemView.findViewById(R.id.quick_poll_points);
        questionView = (TextView)itemView.findViewById(R.id.quick_poll_question);
        choicesContainer = (LinearLayout) itemView.findViewById(R.id.quick_poll_choices);
        statusView = (TextView)itemView.findViewById(R.id.quick_poll_status);
        voteCountView = (TextView)itemView.findViewById(R.id.quick_poll_vote_count);
    }

    /**
     * Replaces the whole display, including every choice row, from the new post.
     */
    public void setPost(DsApiPost post) {
        this.post = post;
        updateViews();
    }

    /**
     * The listener is read at tap time, so it can be set before or after setPost.
     */
    public void setListener(VoteListener listener) {
        voteListener = listener;
    }
}
