/*
 * Hosts a FeedFragment in the container view on a white background with the community logo shown,
 * passing the launching intent's extras plus a FeedList flag set to true as the fragment's
 * arguments.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class FeedListActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyColor(ContextCompat.getColor(this, R.color.white))
        val feedFragment: Fragment = FeedFragment()
        // The flag is put on the intent before extras is read, so the fragment's arguments include
        // it.
        intent.putExtra("com.garlevio.android.voicestorm.FeedList", true)
        feedFragment.arguments = intent.extras
        this.supportFragmentManager.beginTransaction()
                .add(sdk.pendo.io.R.id.container,
                        feedFragment)
                .commit()
        setCommunityLogoVisibility(View.VISIBLE)
    }
}
