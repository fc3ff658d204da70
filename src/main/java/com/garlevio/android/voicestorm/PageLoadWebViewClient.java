/*
 * WebViewClient that reports when a page finishes loading or takes too long, and routes every kind
 * of load error into one reportError hook. onPageStarted records the URL and posts a timeout on a
 * Handler. onPageFinished for that same URL notifies the listener and clears the URL, and the
 * timeout calls onPageTimeout only if a URL is still pending when it runs. Each error callback
 * fills the WebErrorInfo fields it knows and passes it to reportError, which does nothing in this
 * class.
 */
package com.garlevio.android.voicestorm;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlevio.android.voicestorm.util.Utilities;

public class PageLoadWebViewClient extends WebViewClient {
    /**
     * Default 15 s. scaleTimeout multiplies it and truncates, so 1.5 gives 22500 ms; repeated
     * calls compound, and the new value applies from the next timer posted.
     */
    private int timeoutMillis = 15000;
    private PageLoadListener listener;
    /**
     * URL of the load being timed; null when no load is pending or the last one finished.
     */
    private String pendingUrl;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so this client must be
     * created on a thread that has one, and the timeout runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable timeoutTask = new TimeoutRunnable();

    public void scaleTimeout(final float scale) {
        timeoutMillis *= scale;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A repeated start for the URL already pending keeps the running timer; a different URL
        // cancels it and posts a fresh one.
        if (!Utilities.equalsNullSafe(pendingUrl, url)) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMillis);
            pendingUrl = url;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Finishes for any other URL are ignored, so the listener hears only about the URL that
        // was timed. The posted timer is not removed here; clearing pendingUrl is what keeps it
        // from reporting.
        if (Utilities.equalsNullSafe(pendingUrl, url)) {
            if (listener != null) {
                listener.onPageLoaded(pendingUrl);
            }
            pendingUrl = null;
        }
    }

    // Hook for subclasses to handle load errors.
    public void reportError(WebView view, WebErrorInfo errorInfo) {

    }

    /**
     * Legacy callback with no request object; only the code and description are filled in.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebErrorInfo errorInfo = new WebErrorInfo();
        errorInfo.description = description;
        errorInfo.errorCode = errorCode;
        reportError(view, errorInfo);
    }

    /**
     * Reports only main-frame errors whose request URL path equals the view's original URL; all
     * others go to super and nowhere else.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            if (Utilities.equalsNullSafe(request.getUrl().getPath(), view.getOriginalUrl())) {
                WebErrorInfo errorInfo = new WebErrorInfo();
                errorInfo.request = request;
                errorInfo.errorCode = error.getErrorCode();
                errorInfo.description = error.getDescription();
                reportError(view, errorInfo);
            }
        }
    }

    /**
     * HTTP errors are reported for every request, with no main-frame filter.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        WebErrorInfo errorInfo = new WebErrorInfo();
        errorInfo.response = errorResponse;
        errorInfo.request = request;
        reportError(view, errorInfo);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reports after super has run; the SslErrorHandler is not touched here.
        super.onReceivedSslError(view, handler, error);
        WebErrorInfo errorInfo = new WebErrorInfo();
        errorInfo.sslError = error;
        reportError(view, errorInfo);
    }

    /**
     * Reads pendingUrl when it runs, not when it was posted, so it reports whichever URL is
     * pending at that moment.
     */
    private class TimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (null != pendingUrl && null != listener) {
                listener.onPageTimeout(pendingUrl);
            }
        }
    }

    /**
     * Only the fields that match the error source are set; the rest stay 0 or null.
     */
    public static class WebErrorInfo {
        public int errorCode;
        public SslError sslError;
        public WebResourceError webResourceError;
        public WebResourceRequest request;
        public WebResourceResponse response;
        public CharSequence description;

        @Override
        public String toString() {
            return "CompositeError{" +
                   "errorCode=" + errorCode +
                   ", description=" + description +
                   ", SslError=" + sslError +
                   ", WebResourceError=" + webResourceError +
                   ", WebResourceRequest=" + request +
                   ", WebResourceResponse=" + response +
                   '}';
        }
    }

    public interface PageLoadListener {
        void onPageLoaded(String url);

        void onPageTimeout(String url);
    }
}
