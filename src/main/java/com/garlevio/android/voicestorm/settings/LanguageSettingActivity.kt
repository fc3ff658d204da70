/*
 * Hosts LanguageSettingFragment, handing it the launching intent's extras as arguments, and
 * finishes with RESULT_OK when the toolbar home button is pressed.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class LanguageSettingActivity : HelperActivity() {
  override fun getTitleResource(): Int {
    return R.string.title_activity_language_setting
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (lifecycleHelper.resetIfSessionInvalid()) {
      return
    }
    // This runs only on first creation; a restored fragment keeps the arguments it was given then.
    if (savedInstanceState == null) {
      val fragment: Fragment = LanguageSettingFragment()
      // Extras may be null, in which case the fragment gets no arguments.
      val args = intent.extras
      fragment.arguments = args
      supportFragmentManager.beginTransaction()
          .add(R.id.container, fragment, LanguageSettingFragment.fragmentTag)
          .commit()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        // Up navigation always reports RESULT_OK to the caller with no data, while other menu
        // items go to the default handling.
        setResult(Activity.RESULT_OK)
        finish()
        return true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
