/*
 * Hosts profile editing. On first creation it adds a ProfileEditFragment that receives the
 * intent's extras as its arguments. A back press is first offered to each visible HelperFragment
 * and stops at the first one that reports it handled. Up presses return false here, so fragments
 * such as DivisionsFragment can handle them with their own save prompt.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.toyota.one.R

class ProfileEditActivity : HelperActivity() {
    override fun onBackPressed() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is HelperFragment && fragment.isVisible) {
                val helperFragment = fragment
                if (helperFragment.isBackHandled) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationIcon(R.drawable.ic_cross, R.string.close_image_description)
        // After recreation the fragment manager restores the existing fragment, so it is added
        // only the first time the activity is created.
        if (savedInstanceState == null) {
            val fragment: Fragment = ProfileEditFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(sdk.pendo.io.R.id.container, fragment, ProfileEditFragment.fragmentTag)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getTitleResource(): Int {
        return 0
    }
}
