/*
 * Shows the image cropping screen by adding one ImageCropFragment to the container with the
 * launching intent's extras as its arguments. Pressing the close button or Up/Home finishes the
 * activity.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class ImageCropActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setNavigationIcon(R.drawable.ic_cross, R.string.close_image_description)

        // Add the fragment only on a fresh start, because after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment: Fragment = ImageCropFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(sdk.pendo.io.R.id.container, fragment, ImageCropFragment.fragmentTag)
                .commit()
        }
    }

    override fun getTitleResource(): Int {
        return R.string.title_activity_image_crop
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // respond to the action bar's Up/Home button
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
