/*
 * Hosts a LeaderBoardListFragment in the container view, passes it the launching intent's extras
 * as its arguments, and closes when the home button is pressed.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class LeaderBoardListActivity : HelperActivity() {
    //region Lifecycle METHODS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            // Add fragment
            val fragment = LeaderBoardListFragment.create()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commit()
        }
    }
    //endregion

    //region UI EVENTS
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen directly. Any other item is passed to the base class.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    //endregion

    //region OVERRIDES
    override fun getTitleResource(): Int {
        return R.string.title_activity_all_leaderboards
    }
    //endregion
}
