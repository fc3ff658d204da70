package com.garlevio.android.voicestorm.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.garlevio.android.voicestorm.databinding.NoInternetBinding
import com.garlevio.dsapi.v1.auth.Endpoints

/**
 * Show a message to the end user that they have no internet connection and give them a chance to
 * close this screen.
 */
class NoInternetConnectionActivity : HelperActivity() {
    lateinit var binding: NoInternetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the status bar to white for this screen.
        window.statusBarColor = Color.WHITE

        binding = NoInternetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Listen to the close button being clicked.
        binding.retryButton.setOnClickListener(this::onCloseClicked)

        // Adjust the footer based on available SSO config.
        binding.footer.root.visibility =
            if (Endpoints.getSsoHost().isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Close button has been clicked, proceed with closing the activity.
     * @param view View.
     */
    private fun onCloseClicked(view: View) {
        // RESULT_OK tells the caller the user dismissed this screen.
        setResult(RESULT_OK)
        finish()
    }
}
