package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

/**
 * The account settings screen: a list of rows leading to the email, password, language and
 * notification settings.
 */
class SettingsActivity : HelperActivity() {
  override fun getTitleResource(): Int {
    return R.string.title_activity_settings
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (lifecycleHelper.resetIfSessionInvalid()) {
      return
    }
    if (savedInstanceState == null) {
      val fragment = SettingsFragment()
      fragment.arguments = intent.extras
      supportFragmentManager.beginTransaction()
          .add(R.id.container, fragment, SettingsFragment.fragmentTag)
          .commit()
    }
  }
}
