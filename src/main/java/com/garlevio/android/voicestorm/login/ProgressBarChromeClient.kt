/*
 * Mirrors a WebView's load progress, 0 to 100, in one ProgressBar. The bar is shown while progress
 * is below 100, updated on every callback, and given a fade-out animation and hidden at 100.
 */
package com.garlevio.android.voicestorm.login

import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * Shows the page load progress of a WebView in the given progress bar.
 */
open class ProgressBarChromeClient(progressBarHorizontal: ProgressBar) : WebChromeClient() {
    private val progressBar = progressBarHorizontal
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Visibility changes only when the bar is not already visible, so a new load after
        // reaching 100 shows the bar again.
        if (newProgress < 100 && progressBar.visibility != View.VISIBLE) {
            progressBar.visibility = View.VISIBLE
        }
        progressBar.progress = newProgress
        if (newProgress == 100) {
            progressBar.context?.let {
                progressBar.animation = AnimationUtils.loadAnimation(progressBar.context, android.R.anim.fade_out)
            }
            progressBar.visibility = View.INVISIBLE
        }
    }
}
