/*
 * Shows a survey's introduction as a broadcast detail card and launches the questions screen from
 * its call-to-action. The survey id comes from the fragment arguments. bindSurvey reads the survey
 * synchronously from the view model and fills the detail view. It runs again whenever the observed
 * survey LiveData emits for the same id, and after the questions screen returns RESULT_OK. Errors
 * from the view model go to the shared error handler, and the loading message stays until a survey
 * is found and bound.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView
import com.garlevio.android.voicestorm.databinding.FragmentSurveyWelcomeBinding
import com.garlevio.android.voicestorm.viewpost.GalleryMedia
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.toyota.one.R

/**
 * Loads the layout which allows the user to drill down from survey to survey question.
 */
class SurveyWelcomeFragment : ProgressFragment(), BroadcastDetailView.BroadcastListener {

    private lateinit var binding: FragmentSurveyWelcomeBinding
    private lateinit var viewModel: SurveyAnswerRepository
    private lateinit var broadcastDetailView: BroadcastDetailView
    /**
     * Set from the arguments in onCreateView and used by bindSurvey and onCtaClick; a missing
     * argument reads as 0 from getLong.
     */
    private var surveyId: Long? = null
    /**
     * Reassigned by every bindSurvey that gets past the activity check, even when no survey is
     * found; onActivityResult reads its survey.
     */
    private lateinit var surveyArticleBroadcast: ArticleBroadcast.SurveyArticleBroadcast

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so it outlives configuration changes but not the fragment.
        viewModel = ViewModelProviders.of(this).get(SurveyAnswerRepository::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSurveyWelcomeBinding.inflate(inflater, container, false)
        broadcastDetailView = binding.detailContent.broadcastDetailViewRoot
        setContentView2(binding.root)
        // The loading message stays up until bindSurvey finds a survey and clears it.
        showMessage(getString(R.string.progress_bar_loading), true)
        surveyId = args.getLong("com.garlevio.android.voicestorm.SurveyId")
        // Observers are registered before the first bind, so if that bind finds no survey, a later
        // emission for this id can still bind it.
        observeViewModel()
        bindSurvey()
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Tells the attachment media it is no longer shown; onResume sends VISIBLE to match.
        setMediaDisplayHint(View.INVISIBLE)
    }

    override fun onResume() {
        super.onResume()
        setMediaDisplayHint(View.VISIBLE)
    }

    /** Forwards the display hint to the attachment media. */
    private fun setMediaDisplayHint(displayHint: Int) {
        val gallery = binding.detailContent.broadcastAttachmentViewRoot.media
        gallery.dispatchDisplayHint(displayHint)
    }

    private fun bindSurvey() {
        // Called from LiveData and activity-result callbacks too; without an attached activity
        // nothing is bound.
        if (activity == null) {
            return
        }

        val surveyArticleBroadcast =
            ArticleBroadcast.SurveyArticleBroadcast(context).also {
                this.surveyArticleBroadcast = it
            }

        // A null survey leaves the loading message up; handleAnswers calls back in when the survey
        // is emitted.
        val survey = viewModel.getSurvey(surveyId!!)

        if (survey == null) {
            return
        }

        surveyArticleBroadcast.setSurvey(survey)
        broadcastDetailView.tag = surveyArticleBroadcast
        broadcastDetailView.setBroadcastId(args.getLong("com.garlevio.android.voicestorm.ActivityId"))
        // The post image is picked for the estimated width of the detail view, so the attachment
        // fits the layout.
        val attachmentWidth = helperActivity!!.estimateViewWidth(broadcastDetailView, binding.root)
        val image = ApiUtils.getOrCreatePostImage(surveyArticleBroadcast.images, attachmentWidth)
        val media = GalleryMedia(image, null, null)
        val title = surveyArticleBroadcast.title
        val subtitle = surveyArticleBroadcast.subtitle
        broadcastDetailView.setAttachmentView(media, title, subtitle, surveyArticleBroadcast)
        if (image != null) {
            broadcastDetailView.showImage(image)
        }
        // Nulls out reactions, sender, date and priority so the card shows only survey content.
        broadcastDetailView.setReactions(null)
        broadcastDetailView.setSenderInfo(null)
        broadcastDetailView.setSentDate(null)
        broadcastDetailView.setBroadcastPriority(null)
        broadcastDetailView.setBroadcastTitle(surveyArticleBroadcast.headlineText)
        broadcastDetailView.setBroadcastDescription(surveyArticleBroadcast.messageText)
        broadcastDetailView.setCallToActionButton(surveyArticleBroadcast)
        broadcastDetailView.setDocumentsView(null)
        // Routes card clicks to this fragment; only the call-to-action handler does anything.
        broadcastDetailView.setEventListener(this)
        broadcastDetailView.trackViewed()
        // Hides the loading message and turns off pull-to-refresh once the survey is bound.
        showMessage(null, false)
        swipeRefreshLayout.isEnabled = false
    }

    private fun observeViewModel() {
        viewModel.errorLiveData.observe(viewLifecycleOwner,
            Observer { handleError(it) })
        viewModel.surveyLiveData.observe(viewLifecycleOwner,
            Observer { handleAnswers(it) })
    }

    private fun handleError(error: DsApiError?) {
        handleErrors(true, null, null, error)
    }

    private fun handleAnswers(survey: DsApiSurveyWithAnswers) {
        val surveyId = survey.id
        val currentSurveyId = getSurveyId()
        // Ignores emissions for other surveys; an emission for survey 7 does nothing while this
        // screen shows survey 5.
        if (currentSurveyId != null && surveyId == currentSurveyId) {
            bindSurvey()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code passed to startActivityForResult in onCtaClick.
        if (requestCode == 1074) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, shows the thank-you message and then rebinds from the view model.
                RequiredQuestionsHelper.showThankYou(surveyArticleBroadcast.survey, requireView())
                bindSurvey()
            }
        }
    }

    override fun onReactionClick(view: View, reactionType: DsApiEnums.ProviderReactionTypeEnum) {
    }

    override fun onAttachmentClick(v: View) {

    }

    fun getSurveyId(): Long? {
        return surveyId
    }

    /**
     * Navigates the user to the survey questions.
     */
    override fun onCtaClick(v: View) {
        val surveyWelcomeButtonTag = v.tag
        // Only a click whose view carries a survey broadcast tag navigates.
        if (surveyWelcomeButtonTag is ArticleBroadcast.SurveyArticleBroadcast) {
            // Set up the new intent.
            val bundleBuilder = BundleBuilder.of()
            // Uses the same extra key this fragment reads its own survey id from.
            bundleBuilder.putLongValue("com.garlevio.android.voicestorm.SurveyId", surveyId)
            val surveyQuestionsIntent =
                ActivityNavigator.createIntent(
                    context, ActivityNavigator.Destination.SurveyQuestion,
                    bundleBuilder.bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            // Start the new activity for a response.
            startActivityForResult(
                surveyQuestionsIntent,
                1074
            )
        }
    }

    companion object {
        private val CLASS_NAME = SurveyWelcomeFragment::class.java.name

        /**
         * SurveyWelcomeActivity uses this as the fragment manager tag.
         */
        @JvmStatic
        val className: String
            get() = CLASS_NAME
    }
}
