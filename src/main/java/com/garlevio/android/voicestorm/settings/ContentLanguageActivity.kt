/*
 * Hosts ContentLanguageFragment and lets it intercept the back press before the activity's default
 * handling runs.
 */
package com.garlevio.android.voicestorm.settings

import android.annotation.SuppressLint
import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class ContentLanguageActivity : HelperActivity() {
  override fun getTitleResource(): Int {
    return R.string.title_activity_content_language
  }

  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {
    val fragment =
        supportFragmentManager.findFragmentByTag(ContentLanguageFragment.fragmentTag) as ContentLanguageFragment
    // The fragment returns true when it has taken over the back press by showing its save dialog,
    // so the default finish is skipped.
    if (!fragment.isBackHandled()) {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // An invalid session stops setup before any fragment is added.
    if (lifecycleHelper.resetIfSessionInvalid()) {
      return
    }
    // After recreation the fragment manager restores the fragment under its tag, so adding it
    // again would create a duplicate.
    if (savedInstanceState == null) {
      val fragment = ContentLanguageFragment()
      supportFragmentManager.beginTransaction()
          .add(R.id.container, fragment, ContentLanguageFragment.fragmentTag)
          .commit()
    }
  }
}
