/*
 * Hosts a login page in a WebView, loading the start URL from the login host in viewModel with
 * that host's cookies applied first, and clearing cookies whenever the host is secure. Each
 * navigation goes through WebViewHandler.handleUrl. A URL starting with the host's url goes to
 * setSessionToken; any other URL is judged by isValidHost, and the title bar shows the host with a
 * secure icon for https. A page's file request stores its callback in filePathCallback and opens a
 * BranchDialog, and onImagesSelected answers that callback once. Page timeouts offer a retry with
 * a longer timeout, and the current URL survives recreation.
 */
package com.garlevio.android.voicestorm.login

import android.annotation.TargetApi
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.PageLoadWebViewClient
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.activity.WebFragment
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.android.voicestorm.databinding.FragmentDsWebBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.WebViewUtils
import com.garlevio.dsapi.rest.ApiLog
import com.garlevio.dsapi.rest.Logger
import com.toyota.one.R

class DsWebViewFragment : HelperFragment(), BranchDialog.Listener, UploadTaskFragment.MediaResultListener {
  private lateinit var binding: FragmentDsWebBinding
  private val logger = Logger(fragmentTag)
  /**
   * Supplies the start URL (clientKey), cookies, session prefix and host checks; if it is still
   * null when onViewCreated runs on a first create, no page loads.
   */
  var viewModel: LoginHost? = null
  /**
   * Decides whether the close button removes this fragment; while null, closing does nothing.
   */
  var sessionState: SsoCapable? = null
  /**
   * Pending WebView file-chooser callback: set in onShowFileChooser, answered and cleared in
   * onImagesSelected.
   */
  var filePathCallback: ValueCallback<Array<Uri>>? = null

  /**
   * Clears the web view's cookies if the login host asks for it.
   */
  private fun clearWebData() {
    viewModel?.let { if (it.isSecure) WebViewUtils.clearCookies() }
  }

  /**
   * Removes this fragment only when sessionState exists and reports it is not SSO-capable.
   */
  private fun popSelf() {
    sessionState?.let {
      if (!it.isSsoCapable) {
        parentFragmentManager.beginTransaction().remove(this).commit()
      }
    }
  }

  private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
    popSelf()
  }

  /**
   * Each key/value pair becomes its own cookie on the cookie's domain, so pairs (a,1) and (b,2)
   * produce two setCookie calls, "a=1" and "b=2". It runs before loadUrl so the first request
   * carries them.
   */
  private fun applyCookies() {
    val cookies = viewModel?.cookies ?: return
    val cookieManager = CookieManager.getInstance()
    cookieManager.acceptCookie()
    for (cookie in cookies) {
      for (keyValue in cookie.keyValues) {
        val s = "${keyValue.first}=${keyValue.second}"
        cookieManager.setCookie(cookie.domain, s)
      }
    }
  }

  /**
   * A null or unparsable URL, or a detached fragment, leaves the bar unchanged. A scheme starting
   * with "https" is shown in the secure colour with the icon, while "http" is shown in black with
   * the icon hidden.
   */
  private fun updateUrlBar(url: String?) {
    val uri = try {
      Uri.parse(url ?: return)
    } catch (e: Exception) {
      return
    }
    val context = context ?: return
    binding.titleText.text = uri.host
    if (uri.scheme?.startsWith("https") == true) {
      binding.titleText.setTextColor(context.getColor(R.color.secure_connection))
      binding.iconImage.visibility = View.VISIBLE
    } else {
      binding.titleText.setTextColor(context.getColor(R.color.black))
      binding.iconImage.visibility = View.GONE
    }
  }

  /**
   * IDs 4 and 5 match the branches added in showImageChooser. The listener is set on the shared
   * UploadTaskFragment so that its results come back to onImagesSelected.
   */
  override fun onBranchSelected(branchId: Int) {
    val callback = UploadTaskFragment.getInstance(parentFragmentManager)
    callback.setListener(this)
    when (branchId) {
      4 -> {
        callback.pickImage()
      }
      5 -> {
        callback.captureImage(true)
      }
      else -> {
        ApiLog.logWarn(fragmentTag, "onSelectBranch: unknown branch ID: $branchId")
      }
    }
  }

  fun showImageChooser(@Suppress("UNUSED_PARAMETER") view: View?) {
    BranchDialog.builder().run {
      addBranchRes(R.string.pick_image_choose_image, 4)
      addBranchRes(R.string.pick_image_take_photo, 5)
      setListener(this@DsWebViewFragment)
      show(parentFragmentManager)
    }
  }

  /**
   * Walks back through the WebView history first and defers to the parent only when there is no
   * earlier page.
   */
  override fun isBackHandled(): Boolean =
    if (binding.webView.canGoBack()) {
      binding.webView.goBack()
      true
    } else {
      super.isBackHandled()
    }

  override fun onImagesSelected(resultCode: Int, vararg imageUri: Uri) {
    // resultCode will not always be RESULT_OK for image picking.
    // So, if it's OK, and we have an image, call the callback.
    if (resultCode == Activity.RESULT_OK) {
      // An OK result with no URIs shows an error and answers the callback with null. A result other
      // than OK also answers it with null.
      if (imageUri.isNotEmpty()) {
        // Spreads the vararg into a new array, the form the WebView callback takes.
        filePathCallback?.onReceiveValue(arrayOf(*imageUri))
      } else {
        filePathCallback?.onReceiveValue(null)
        GenericDialogFragment.showSimpleDialog(activity, ErrorMessages.getString(context, R.string.error_load_image), true)
      }
    } else {
      filePathCallback?.onReceiveValue(null)
    }
    // Clearing it means a later result cannot answer the same callback a second time.
    filePathCallback = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  /**
   * If inflation fails, it logs, shows the crash fallback and returns no view, which leaves
   * binding uninitialized; that is why onDestroyView and onSaveInstanceState check isInitialized.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val rootView = try {
      inflater.inflate(R.layout.fragment_ds_web, container, false)
    } catch (e: Exception) {
      logger.error { "Failed to inflate WebView" }
      WebFragment.showCrashFallback(this)
      return null
    }
    binding = FragmentDsWebBinding.bind(rootView)
    binding.progressLayout.setMessage(getString(R.string.progress_bar_loading))
    // The loading overlay stays until WebChromeHandler sees progress reach 100.
    binding.progressLayout.show()
    with(binding.webView.settings) {
      javaScriptEnabled = true
      domStorageEnabled = true
    }
    binding.webView.webChromeClient = WebChromeHandler(binding.progressBar)
    binding.webView.webViewClient = WebViewHandler()
    binding.backButton.setOnClickListener { onCloseClicked(it) }
    // The back key on key-down is consumed only when isBackHandled returns true; every other key
    // event is passed on.
    binding.webView.setOnKeyListener { _, _, event ->
      if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
          isBackHandled()
      } else {
        false
      }
    }
    return rootView
  }

  /**
   * Release resources etc after view is destroyed.
   */
  override fun onDestroyView() {
    if (::binding.isInitialized) {
      WebViewUtils.resetWebView(binding.webView)
    }
    // Clears cookies only when the login host is secure, after the WebView has been reset.
    clearWebData()
    super.onDestroyView()
  }

  /**
   * Save the view's URL, if any so we can restore the web view.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    if (::binding.isInitialized) {
      // Read back under the same key in onViewCreated.
      outState.putString("CURRENT_URL", binding.webView.url)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // If this is the first create, the URL comes from the login host. Clear the web data
    // before loading the URL.
    val url: String? = if (savedInstanceState == null) {
      clearWebData()
      viewModel?.clientKey
    } else {
      // Otherwise, use the URL saved in onSaveInstanceState so we can restore it.
      savedInstanceState.getString("CURRENT_URL") ?: viewModel?.clientKey
    }
    // On a restore, the saved URL is used and clientKey is the fallback. Cookies are applied
    // before loading, and onPageFinished refreshes the bar again once the page completes.
    url?.let {
      applyCookies()
      binding.webView.loadUrl(it)
      updateUrlBar(binding.webView.url)
    }
  }

  inner class WebChromeHandler(progressBar: ProgressBar): ProgressBarChromeClient(progressBar) {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
      super.onProgressChanged(view, newProgress)
      // Progress 100 means the page finished, so the full-screen loading overlay is hidden.
      if (newProgress == 100) {
        binding.progressLayout.hide()
      }
    }

    /**
     * Keeps the callback on the fragment and opens the chooser; returning true tells the WebView
     * that the app will answer the callback.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
      this@DsWebViewFragment.filePathCallback = filePathCallback
      showImageChooser(webView)
      return true
    }
  }

  /**
   * onPageLoaded dismisses any timeout dialog. onPageTimeout shows a cancelable dialog whose Retry
   * doubles the timeout via scaleTimeout(2.0f) and reloads the same URL; each timeout replaces the
   * stored dialog.
   */
  open inner class RetryDialogHandler: PageLoadWebViewClient(), PageLoadWebViewClient.PageLoadListener {
    private var dialog: AlertDialog? = null

    override fun onPageLoaded(url: String?) {
      dialog?.dismiss()
    }

    override fun onPageTimeout(url: String) {
      context?.let { context->
        dialog = CustomAlertDialogBuilder(context).run {
          applyMessage(context.getString(R.string.error_webview_request_timeout_error))
          applyCancelable(true)
          applyPositiveButton(context.getString(R.string.retry)) { _, _ ->
            scaleTimeout(2.0f)
            binding.webView.loadUrl(url)
          }
          applyNegativeButton(context.getString(R.string.cancel), null)
          show()
        }
      }
    }
  }

  inner class WebViewHandler: RetryDialogHandler() {
    /**
     * After the base reporting, the error info is handed to the login host's setTheme.
     */
    override fun reportError(webView: WebView?, errorInfo: PageLoadWebViewClient.WebErrorInfo?) {
      super.reportError(webView, errorInfo)
      viewModel?.setTheme(errorInfo)
    }

    fun handleUrl(view: WebView?, url: String?): Boolean =
      when {
        url?.startsWith(viewModel?.url.toString()) == true -> {
          viewModel?.setSessionToken(url)
          true
        }
        else -> {
          viewModel?.isValidHost(url) ?: false
        }
      }.also {
        if (!it) {
          updateUrlBar(url)
        }
      }

    /**
     * Shows the final URL and passes both it and the original URL to the host's addCookie.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      logger.debug { "onPageFinished: url: $url, original url: ${view?.originalUrl}" }
      updateUrlBar(url)
      viewModel?.addCookie(url, view?.originalUrl)
    }

    /**
     * Both overloads route to handleUrl: this one takes a request and the other takes a plain
     * string.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean =
      handleUrl(view, request.url.toString())

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
      handleUrl(view, url)
  }

  companion object {
    /**
     * Tag shared by the logger and the ApiLog warnings.
     */
    private val fragmentTag = DsWebViewFragment::class.java.name + ".FRAGMENT_TAG"

    /**
     * Stores the URL in the arguments bundle under the "com.garlevio.android.voicestorm.Url" key.
     */
    fun newInstance(url: String): DsWebViewFragment =
      DsWebViewFragment().apply {
        arguments = BundleBuilder.of("com.garlevio.android.voicestorm.Url", url).bundle
      }
  }
}
