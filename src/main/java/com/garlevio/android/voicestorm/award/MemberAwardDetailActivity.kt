/*
 * Opens a screen showing one award of one member. launch packs the user id and award index into a
 * bundle and hands it to the navigator. onCreate then places a detail fragment in the container,
 * giving it the launching intent's extras as its arguments so the fragment can read the same two
 * keys.
 */
package com.garlevio.android.voicestorm.award

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ActivityNavigator.Destination
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class MemberAwardDetailActivity : HelperActivity() {

    companion object Launcher {
        fun launch(context: Context, userId: Long, awardIndex: Int) {
            val builder = BundleBuilder.of()
            // The fragment reads these exact key strings from its arguments in its own onCreate,
            // so a renamed key here must be renamed there too.
            builder.putInt("com.garlevio.android.voicestorm.MemberAwardIndex", awardIndex)
            builder.putLong("com.garlevio.android.voicestorm.UserId", userId)
            ActivityNavigator.launchDestination(context, Destination.MemberAward, builder.bundle, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and adding again would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    MemberAwardDetailFragment.Factory.newInstance().apply {
                        arguments = intent.extras
                    },
                    MemberAwardDetailFragment.Factory.tag
                )
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen rather than navigating anywhere, returning the user to
        // whatever lies below it in the back stack.
        if (item.itemId == android.R.id.home) {
            // app icon in action bar clicked; go home
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
