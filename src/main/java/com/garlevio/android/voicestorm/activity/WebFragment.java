/*
 * Shows either a remote page or an inline HTML string in a WebView held by a fragment, and swaps
 * itself for a text fragment with a crash message when the layout holding the WebView fails to
 * inflate. newInstance stores the URL and HTML in the argument bundle, and onCreate reads them
 * back into mUrl and mHtmlContent. onCreateView inflates the layout and calls setUpWebView, which
 * configures settings, clients and listeners before loadContent chooses what to show.
 * setChromeCallback and setWebViewClient must be called before the view is created to affect it,
 * since setUpWebView reads their fields then. Pause, resume and view destruction are passed
 * through to the WebView.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.util.LongClickProvider;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.toyota.one.R;

/**
 * Fragment that display web page in WebView. Can consume different URLs in sequence,
 */
public class WebFragment extends Fragment {
    private static final String TAG = "WebFragment";

    private WebView webView;

    /**
     * Filled from the arguments in onCreate. Either may be null, but newInstance requires at least
     * one of them to be non-empty.
     */
    private String mUrl;
    private String mHtmlContent;
    /**
     * Stored by setChromeCallback and handed to chromeClient in setUpWebView. It may be null.
     */
    private FullScreenChromeClient.FullScreenListener chromeCallback;
    private FullScreenChromeClient chromeClient;
    /**
     * Holds the client given through setWebViewClient. If it is still null when setUpWebView runs,
     * a default client is created and kept here, so a recreated view reuses it.
     */
    private WebViewClient webViewClient;
    /**
     * Builds the text that showCrashFallback shows. The crash string comes at normal size, then a
     * line at 70% size gives the installed WebView version name, or a not-available string when
     * getWebViewPackageInfo returns null.
     */
    public static CharSequence buildCrashMessage(Context context) {
        final SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.appendString(context.getString(R.string.error_webview_crash));
        final PackageInfo packageInfo = WebFragment.getWebViewPackageInfo(context);
        if (packageInfo != null) {
            Log.d(TAG, packageInfo.packageName + " version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ")");
            spannableBuilder.startSpan(new RelativeSizeSpan(0.7f));
            spannableBuilder.appendString(context.getString(R.string.error_webview_crash_version, packageInfo.versionName));
            spannableBuilder.endSpan();
        } else {
            spannableBuilder.startSpan(new RelativeSizeSpan(0.7f));
            spannableBuilder.appendString(context.getString(R.string.error_webview_crash_not_available));
            spannableBuilder.endSpan();
        }
        return spannableBuilder.build();
    }

    /**
     * Looks up the WebView provider package by the fixed name in the call. NameNotFoundException
     * is swallowed, so the caller gets null rather than an exception when that package is absent.
     */
    public static PackageInfo getWebViewPackageInfo(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo("com.google.android.webview", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored.
        }
        return null;
    }

    /**
     * Consumes only the down event of the back key, and only when the page has history. Otherwise
     * it returns false so the host handles the key as usual.
     */
    private boolean onWebViewKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }

    /**
     * Hands every download to the system as an ACTION_VIEW on its URL, so another app fetches or
     * shows the file.
     */
    private void handleDownload(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The view intent opens the address reported by the download listener.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void loadContent() {
        // A URL wins over HTML, so with both set only the URL loads. Comparing with
        // webView.getUrl() skips a reload when the WebView already shows that exact address.
        if (!TextUtils.isEmpty(mUrl) && !mUrl.equals(webView.getUrl())) {
            webView.loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mHtmlContent)) {
            // Null base and history URLs. The HTML string is loaded directly and decoded as UTF-8.
            webView.loadDataWithBaseURL(null, mHtmlContent, "text/html", "utf-8", null);
        }
    }

    /**
     * At least one argument must be non-empty, or this throws. Both are stored as given, so one
     * may be null, and onCreate reads them back under the same keys.
     */
    public static WebFragment newInstance(String url, String htmlContent) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(htmlContent)) {
            throw new IllegalArgumentException("Needed argument isn't being passed to " + WebFragment.class.getName());
        }
        WebFragment webFragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("com.garlevio.android.voicestorm.PostUrl", url);
        arguments.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
        webFragment.setArguments(arguments);
        return webFragment;
    }

    /**
     * Replaces the given fragment in its own container slot with a TextViewFragment that shows
     * buildCrashMessage. The fragment must be attached, since the manager, id and context are all
     * read from it.
     */
    public static void showCrashFallback(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(fragment.getId(), TextViewFragment.createWithMessage(buildCrashMessage(fragment.getContext())))
                .commit();
    }

    private void setUpWebView(View view) {
        if (view == null) {
            return;
        }
        webView = (WebView) view.findViewById(R.id.post_web_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The application context is used only to load the fade-out animation inside the progress
        // callback.
        final Context appContext = getActivity().getApplicationContext();

        progressBar.setVisibility(View.INVISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Assigning chromeClient inline keeps a reference, so the listener can be set on it right
        // after.
        webView.setWebChromeClient(chromeClient = new FullScreenChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar reappears whenever a load reports progress below 100, and at 100 it
                // fades out and leaves the layout. For example, 40 shows the bar at 40 and 100
                // hides it.
                if (newProgress < 100 && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setAnimation(AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out));
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Turn off progress for video playback
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Restore it in case not closed by webview
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Passes whatever listener setChromeCallback stored before this point. A later call to
        // setChromeCallback does not reach this client.
        chromeClient.setListener(chromeCallback);

        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView itself load each link instead of handing it
                    // to another app.
                    return false;
                }
            };
        }
        webView.setWebViewClient(webViewClient);

        webView.setOnKeyListener((v, keyCode, event) -> {
            return onWebViewKey(v, keyCode, event);
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
        });
        // The long-click listener is attached only when the view is clickable and Endpoints
        // reports debug as enabled.
        if (webView.isClickable() && Endpoints.isDebugEnabled()) {
            webView.setOnLongClickListener(LongClickProvider.getLongClickListener());
            webView.setLongClickable(false);
        }

        // Runs last, so the clients and listeners above are in place before the first load starts.
        loadContent();
    }


    /**
     * Loads a new address into the current WebView, skipping empty input and the URL already
     * shown. The view must already be created. mUrl is left unchanged, so a recreated view goes
     * back to the argument URL.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }

    public void setChromeCallback(FullScreenChromeClient.FullScreenListener chromeCallback) {
        this.chromeCallback = chromeCallback;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString("com.garlevio.android.voicestorm.PostUrl");
            mHtmlContent = args.getString("com.garlevio.android.voicestorm.HtmlContent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView;
        try {
            layoutView = inflater.inflate(R.layout.fragment_web, container, false);
        } catch (Exception e) {
            // Inflating the WebView can throw; show a text fallback instead
            Log.e(TAG, "Failed to inflate WebView", e);
            // The transaction swaps in the fallback, and returning null leaves this fragment with
            // no view of its own.
            WebFragment.showCrashFallback(this);
            return null;
        }
        if (layoutView == null) {
            return null;
        }
        // Setup happens here, while the inflated layout is at hand, so webView is bound before any
        // lifecycle callback uses it.
        setUpWebView(layoutView);
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        // Resets the WebView through WebViewUtils before the superclass tears the view down.
        WebViewUtils.resetWebView(webView);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView stays null when inflation failed, so pause and resume both check for it before
        // forwarding.
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != webView) {
            webView.onResume();
        }
    }
}
