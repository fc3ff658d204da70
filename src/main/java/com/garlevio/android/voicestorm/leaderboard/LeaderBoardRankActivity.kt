/*
 * Shows the ranking of one leaderboard by hosting a LeaderBoardRankFragment that receives the
 * launch extras. Its launch helper builds those extras and navigates here. The activity returns
 * right after base setup when the session is invalid, and it clears its title once creation
 * finishes.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class LeaderBoardRankActivity : HelperActivity() {
    //region Lifecycle METHODS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here stops before any fragment is added. What the reset itself does is left to
        // lifecycleHelper.
        if (lifecycleHelper.resetIfSessionInvalid()) return
        // Skipped after recreation, because the fragment manager restores the fragment under its
        // tag.
        if (savedInstanceState == null) {
            // Add fragment
            val fragment = LeaderBoardRankFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, LeaderBoardRankFragment.tag)
                .commit()
        }
    }
    //endregion

    //region UI EVENTS
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so it clears whatever title the base class set.
        setTitle(null)
    }
    //endregion

    //region OVERRIDES
    override fun getTitleResource(): Int {
        return R.string.app_name
    }
    //endregion

    companion object {
        //region PUBLICS
        fun launch(context: Context, leaderboardId: Long, userId: Long, userName: String?) {
            // The user id and user name keys match those the list fragment reads, so both values
            // flow from the list into the rank screen's arguments. userName may be null.
            val builder = BundleBuilder.of()
            builder.putLong("com.garlevio.android.voicestorm.LeaderboardId", leaderboardId)
            builder.putLong("com.garlevio.android.voicestorm.UserId", userId)
            builder.putString("com.garlevio.android.voicestorm.UserName", userName)
            // Navigation goes through the Leaderboard destination of ActivityNavigator with no
            // extra options, rather than through an explicit intent.
            ActivityNavigator.launchDestination(
                context,
                ActivityNavigator.Destination.Leaderboard,
                builder.bundle,
                null
            )
        }
        //endregion
    }
}
