/*
 * Hosts DisplayLanguageFragment under its tag and asks it first about each back press; an invalid
 * session skips adding the fragment.
 */
package com.garlevio.android.voicestorm.settings

import android.annotation.SuppressLint
import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R
import unnamed.DisplayLanguageFragment

class DisplayLanguageActivity : HelperActivity() {
  override fun getTitleResource(): Int {
    return R.string.title_activity_display_language
  }

  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {
    val fragment =
        supportFragmentManager.findFragmentByTag(DisplayLanguageFragment.fragmentTag) as DisplayLanguageFragment
    // The default finish runs only when the fragment reports the back press as unhandled.
    if (!fragment.isBackHandled()) {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (lifecycleHelper.resetIfSessionInvalid()) {
      return
    }
    // This is skipped after recreation, because the fragment manager already restores the fragment
    // with its tag.
    if (savedInstanceState == null) {
      val fragment = DisplayLanguageFragment()
      supportFragmentManager.beginTransaction()
          .add(R.id.container, fragment, DisplayLanguageFragment.fragmentTag)
          .commit()
    }
  }
}
