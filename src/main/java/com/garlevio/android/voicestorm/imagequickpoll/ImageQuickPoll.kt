/*
 * Wraps the first question of a survey post as an image poll and turns its options, settings and
 * cached results into the images, labels and counts a poll view shows. The factory gathers
 * everything from a DsApiPost and the repository's cached results. The constructor then runs
 * applyResults, which fills optionVotes with whole percentages and sets the vote total. The
 * status, results, answered option, optionVotes and totalVoteCount fields are mutable and read by
 * every text getter, so their output changes only after refresh reloads the post and results.
 * submitAnswer sends an answer but changes no local state, so the caller must call refresh
 * afterwards for the poll to show it.
 */
package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Size
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.postflags.hasSurveyImages
import com.garlevio.android.voicestorm.survey.SurveyRepository
import com.garlevio.dsapi.rest.DateFormatter
import com.garlevio.dscore.ui.components.ImagePagerModel
import com.garlevio.dscore.ui.viewhelpers.getDrawable
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyStatusEnum
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveySettings
import com.toyota.one.R

/**
 * Built only through Factory.create. initialTotalVoteCount is the survey's completed count, and it
 * is the fallback total whenever the results hold no votes.
 */
class ImageQuickPoll private constructor(
    private val postId: String,
    private val surveyId: Long,
    private val question: DsApiQuestionWithOptions,
    private val initialTotalVoteCount: Int,
    val showResultsAfterCompletion: Boolean,
    private val settings: DsApiSurveySettings,
    private var status: SurveyStatusEnum,
    private var results: DsApiSurveyResults?,
    private var userAnswerOptionId: Long?,
) {
    /**
     * Maps each option id to its share of the votes as a whole percentage once results are
     * applied. It holds raw counts only briefly inside applyResults and is empty when there are no
     * results.
     */
    val optionVotes: MutableMap<Long, Int> = mutableMapOf()
    /**
     * The total shown by getVoteCountText. It starts at the survey's completed count and is
     * replaced by the summed answer counts. When results are hidden, refresh replaces it with the
     * survey's totalCompleted instead.
     */
    private var totalVoteCount: Int = initialTotalVoteCount

    init {
        applyResults(results)
    }

    /**
     * A survey with no end date is treated as ending at Long.MAX_VALUE, so it never counts as
     * expired and gets no remaining-time text.
     */
    private val surveyEndMillis: Long
        get() = settings.surveyEndDate?.time ?: Long.MAX_VALUE

    /**
     * Both conditions must hold. A past end date with a status other than Finished is not expired,
     * and neither is a Finished survey whose end date is still ahead.
     */
    val isExpired: Boolean
        get() = surveyEndMillis < System.currentTimeMillis() && status == SurveyStatusEnum.Finished

    val isSubmitted: Boolean
        get() = userAnswerOptionId != null

    val options: List<DsApiOption>
        get() = question.options.orEmpty()

    val questionText: String?
        get() = question.text

    /**
     * Clears the earlier values, then reads only the first question's answers. With null results
     * or no questions, the poll keeps just the reset state.
     */
    private fun applyResults(results: DsApiSurveyResults?) {
        resetResults()
        val result = results?.questions?.firstOrNull() ?: return
        val answers = result.answers
        var totalVotes = 0
        answers?.forEach {
            it.optionId.let { optId ->
                optionVotes[optId] = it.count
                totalVotes += it.count
            }
        }
        // Requiring at least one vote avoids dividing by zero and leaves the total at its initial
        // value. Integer division truncates: counts of 2 and 1 give 66 and 33, so the percentages
        // can sum to less than 100.
        if (totalVotes >= 1) {
            // Convert the vote counts into whole percentages of the total
            optionVotes.keys.toList().forEach { optionId ->
                optionVotes[optionId] = (optionVotes[optionId] ?: 0) * 100 / totalVotes
            }
            totalVoteCount = totalVotes
        }
    }

    private fun resetResults() {
        optionVotes.clear()
        totalVoteCount = initialTotalVoteCount
    }

    /**
     * For each option, uses the image the API helper picks for the given width. An option lacking
     * an image, an image URL or text is dropped, so the list can be shorter than options and its
     * indices need not match them.
     */
    fun buildImageModels(width: Int): List<ImagePagerModel> =
        options.mapNotNull { option ->
            val image = ApiUtils.selectImageForWidth(option.images, width)
            val url = image?.url
            val text = option.text
            if (image != null && url != null && text != null) {
                ImagePagerModel(url, text, Size(image.width, image.height))
            } else {
                null
            }
        }

    /**
     * Returns null when the survey awards zero points. Otherwise the wording depends on whether
     * the user has already answered.
     */
    fun getPointsAwardedText(context: Context): String? {
        val award = settings.pointsAwarded
        if (award == 0) return null
        return if (isSubmitted) {
            context.getString(R.string.post_share_points_earned, award)
        } else {
            context.getString(R.string.post_share_points, award)
        }
    }

    /**
     * Branch order matters because the expired cases are checked first. Any poll that is not
     * expired and is within a minute of its end gets the under-a-minute text, including one whose
     * end date has passed but whose status is not Finished.
     */
    fun getTimeRemainingText(context: Context): CharSequence? = when {
        // Don't show a remaining time message if voting has ended,
        // unless the user submitted the poll
        isExpired && !isSubmitted -> null
        isExpired -> context.getString(R.string.quick_poll_ended)
        surveyEndMillis - System.currentTimeMillis() < 60000L -> context.getString(R.string.quick_poll_less_minute)
        surveyEndMillis < Long.MAX_VALUE -> DateFormatter.formatTimeRemaining(context, surveyEndMillis)
        else -> null
    }

    fun getSubmittedIcon(context: Context): Drawable? =
        if (isSubmitted) context.getDrawable(R.drawable.ic_poll_button_submitted_tick) else null

    /**
     * Submitted is checked before expired, so a poll the user answered still reads as submitted
     * after it expires.
     */
    fun getButtonText(context: Context): String =
        when {
            isSubmitted -> context.getString(R.string.image_quick_poll_submitted)
            isExpired && !isSubmitted -> context.getString(R.string.image_quick_poll_expired)
            else -> context.getString(R.string.image_quick_poll_submit)
        }

    /**
     * An open, unanswered poll with no votes gets the zero-votes text. Any other non-negative
     * total goes through the plural resource, with the count used as both quantity and argument,
     * and a negative total yields null.
     */
    fun getVoteCountText(context: Context): String? =
        when {
            // Not submitted and not expired and 0 votes
            !isSubmitted && !isExpired && totalVoteCount == 0 -> {
                context.getString(R.string.quick_poll_zero_votes)
            }
            // Expired, submitted, or votes are greater than 0
            totalVoteCount >= 0 -> {
                context.resources.getQuantityString(
                    R.plurals.quick_poll_votes,
                    totalVoteCount,
                    totalVoteCount
                )
            }
            else -> null
        }

    /**
     * False for every option while the user has not answered, even when optionId is null.
     */
    fun isSelectedOption(optionId: Long?, ): Boolean =
        userAnswerOptionId != null && userAnswerOptionId == optionId

    /**
     * Reloads the post from VoiceStormCache and the results from the repository. If the post, its
     * survey, its status or the results are missing, it returns without changing any state.
     */
    fun refresh() {
        val post = VoiceStormCache.getPost(postId) ?: return
        val dsSurvey = post.survey ?: return
        val status = dsSurvey.getStatus() ?: return
        val results = SurveyRepository.instance.getSurveyResults(surveyId, postId) ?: return
        this.status = status
        this.results = results
        // Taken from the freshly cached post, so isSubmitted becomes true here once an answer has
        // reached the cache.
        this.userAnswerOptionId = post.survey?.answers?.firstOrNull()?.optionId
        // When results are hidden, optionVotes keeps its previous contents and only the total is
        // updated from the survey's completed count.
        if (showResultsAfterCompletion) {
            applyResults(results)
        } else {
            totalVoteCount = dsSurvey.totalCompleted
        }
    }

    /**
     * Leaves the answered option and the counts unchanged. Call refresh to pick up the answer.
     */
    fun submitAnswer(optionId: Long) {
        // Survey Answer to submit to the API
        val answer = DsApiSubmittedAnswer()
        answer.optionId = optionId
        // Invalidate the survey results cache
        SurveyRepository.instance.markResultsStale(surveyId)
        // The answer is sent against the id of the stored first question.
        SurveyRepository.instance.submitPostAnswers(surveyId, question.id, postId, listOf(answer))
    }

    companion object Factory {
        /**
         * Returns null unless the post has survey images, a post id, and a survey with settings
         * and at least one question. Only the first question is used.
         */
        fun create(post: DsApiPost): ImageQuickPoll? {
            if (!post.hasSurveyImages) return null
            val dsPostId = post.postId ?: return null
            val dsSurvey = post.survey ?: return null
            val settings = dsSurvey.settings ?: return null
            val options = dsSurvey.questions?.firstOrNull() ?: return null
            // Results may be null here, in which case the poll starts with an empty optionVotes
            // and the survey's completed count as its total.
            val results = SurveyRepository.instance.getSurveyResults(dsSurvey.id, dsPostId)
            // A survey without a status is treated as Finished, so it counts as expired once its
            // end date passes.
            val status = dsSurvey.getStatus() ?: SurveyStatusEnum.Finished
            val answerOption = dsSurvey.answers?.firstOrNull()?.optionId
            return ImageQuickPoll(
                dsPostId,
                dsSurvey.id,
                options,
                dsSurvey.totalCompleted,
                dsSurvey.showResultsAfterCompletion,
                settings,
                status,
                results,
                answerOption
            )
        }
    }
}
