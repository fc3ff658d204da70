/*
 * A base fragment that routes poll posts to a SurveyViewModel. Posts come from the view model's
 * survey LiveData, or from subclasses as posts or search results. Each post either fetches survey
 * results or submits a placeholder result. Votes from QuickPollView reset the survey and submit
 * the chosen option.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.survey.SurveyViewModel
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSearchResult
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults

open class QuickPollEventHandler : ProgressFragment(), QuickPollView.VoteListener {

    private lateinit var quickPollViewModel: SurveyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        quickPollViewModel = ViewModelProviders.of(this).get(SurveyViewModel::class.java)
        // Each emitted survey post runs through handlePollPost again, so an updated post fetches
        // or submits results in turn.
        quickPollViewModel.getSurveyPost().observe(this, Observer {
            handlePosts(listOf(it))
        })
    }

    private fun handlePollPost(post: DsApiPost) {
        // Posts without a survey are skipped; a survey post must have a non-null postId or the !!
        // below throws.
        post.survey?.let { apiSurvey ->
            if (QuickPollView.shouldShowResults(apiSurvey)) {
                quickPollViewModel.getSurveyResults(post.surveyId, post.postId!!)
            } else {
                // When results are not to be shown, a placeholder with participants and
                // totalCompleted at -1 is submitted for this post instead.
                val apiSurveyResults = DsApiSurveyResults()
                apiSurveyResults.participants = -1
                apiSurveyResults.totalCompleted = -1
                quickPollViewModel.submitSurveyResults(post.postId!!, post.surveyId, apiSurveyResults)
            }
        }
    }

    protected fun handlePosts(posts: List<DsApiPost>) {
        for (post in posts) {
            handlePollPost(post)
        }
    }

    protected fun handleSearchResults(searchResults: List<DsApiSearchResult>) {
        for (searchResult in searchResults) {
            // Search results without a post are skipped.
            val post = searchResult.post ?: continue
            handlePollPost(post)
        }
    }

    override fun onVote(postId: String, surveyId: Long, questionId: Long, optionId: Long) {
        // The survey is reset before the answer is submitted, and the answer carries only the
        // chosen optionId.
        quickPollViewModel.resetSurvey(surveyId)
        val submitted = DsApiSubmittedAnswer()
        submitted.optionId = optionId
        quickPollViewModel.submitAnswers(postId, surveyId, questionId, listOf(submitted))
    }

}
