/*
 * Hosts the survey questions screen. On a fresh start it adds a SurveyQuestionsFragment that takes
 * the launching intent's extras as its arguments, then shows a close icon and tints the toolbar.
 * The home button finishes the activity.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class SurveyQuestionsActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns early when the helper reports an invalid session, so neither the fragment nor
        // the toolbar is set up.
        if (lifecycleHelper.resetIfSessionInvalid()) return
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val surveyQuestionsFragment = SurveyQuestionsFragment()
            surveyQuestionsFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, surveyQuestionsFragment, SurveyQuestionsFragment.tag)
                    .commit()
        }
        setNavigationIcon(
                R.drawable.ic_cross,
                R.string.close_image_description
        )
        tintToolbar()
    }

    override fun getTitleResource(): Int {
        return R.string.title_activity_survey_question
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
