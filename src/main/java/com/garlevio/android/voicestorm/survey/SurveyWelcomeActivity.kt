/*
 * Hosts the survey welcome screen, adding a SurveyWelcomeFragment with the intent extras on a
 * fresh start; the home button finishes it. Unlike the questions screen, it sets no close icon and
 * does not tint the toolbar.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class SurveyWelcomeActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the session helper reports the session was reset.
        if (lifecycleHelper.resetIfSessionInvalid()) return
        if (savedInstanceState == null) {
            val welcomeFragment = SurveyWelcomeFragment()
            welcomeFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, welcomeFragment, SurveyWelcomeFragment.className)
                    .commit()
        }
    }

    override fun getTitleResource(): Int {
        return R.string.title_activity_survey_welcome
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
