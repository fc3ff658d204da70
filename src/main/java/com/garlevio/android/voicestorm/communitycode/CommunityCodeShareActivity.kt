/*
 * Hosts the community code share screen inside the activity's container.
 */
package com.garlevio.android.voicestorm.communitycode

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class CommunityCodeShareActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val older = supportFragmentManager.fragments.firstOrNull { it is CommunityCodeShareFragment }
        // After recreation the fragment manager restores the fragment itself, so adding another
        // here would stack a duplicate.
        if (older == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, CommunityCodeShareFragment()).commit()
        }
    }
}
