/*
 * Shows the profile screen by adding ProfileViewFragment with the intent's extras as arguments,
 * unless the session check takes over first. Up/Home has two cases: when isTopActivity reports
 * this activity as top, it navigates to Home with a slide-right animation; otherwise it finishes.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class ProfileActivity : HelperActivity() {
    override fun getTitleResource(): Int {
        return R.string.title_activity_profile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the session check reports a reset, onCreate returns here, so no fragment is added.
        if (lifecycleHelper.resetIfSessionInvalid()) {
            return
        }

        // Only on a fresh start, because restored state already holds the fragment.
        if (savedInstanceState == null) {

            val profileFragment: Fragment = ProfileViewFragment.newInstance()
            profileFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(sdk.pendo.io.R.id.container, profileFragment, ProfileViewFragment.fragmentTag)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // respond to the action bar's Up/Home button
                if (HelperActivity.isTopActivity(ProfileActivity::class.java)) {
                    // navigate to home if this was the top
                    ActivityNavigator.navigateUp(this, ActivityNavigator.Destination.Home, null)
                    overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit)
                } else {
                    // Not on top, so finishing returns to the screen beneath.
                    finish()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
