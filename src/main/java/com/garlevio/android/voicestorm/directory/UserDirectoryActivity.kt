package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class UserDirectoryActivity : HelperActivity() {
    private lateinit var fragment: UserDirectoryFragment

    @Override
    protected override fun getTitleResource(): Int {
        return R.string.title_activity_user_directory
    }

    @Override
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When creation is aborted, nothing is added and the fragment field stays unset.
        if (lifecycleHelper.resetIfSessionInvalid()) return
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would duplicate it, so on that path the field is set to the restored fragment.
        if (savedInstanceState == null) {
            fragment = UserDirectoryFragment()
            val arguments = intent.extras
            fragment.setArguments(arguments)
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, UserDirectoryFragment.FRAGMENT_TAG).commit()
        } else {
            fragment = supportFragmentManager
                .findFragmentByTag(UserDirectoryFragment.FRAGMENT_TAG) as UserDirectoryFragment
        }
    }

    @Override
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by name from a layout click attribute; it fails if the fragment field was never set,
     * as after an aborted create.
     */
    @SuppressWarnings("unused")
    fun quickScroll(view: View) {
        fragment.onLetterClicked(view)
    }
}
