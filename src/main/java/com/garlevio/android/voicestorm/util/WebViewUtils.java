/*
 * Creates, loads and resets WebViews, and clears their browser data: cookies, web storage and the
 * on-disk Local Storage directory. resetWebView detaches a view's clients, blanks its page, then
 * wipes web storage through WebStorage and through deleteLocalStorage.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.CustomWebView;

import java.io.File;
import java.nio.charset.Charset;

public class WebViewUtils {
	private static final String TAG = "com.garlevio.android.voicestorm.p1.w";

	public static CustomWebView addWebView(ViewGroup parent) {
		CustomWebView webView = null;
		// Returns null when parent is null or creating the view throws
		// Resources.NotFoundException; otherwise the view is added full-width, content-high and
		// centred.
		if (parent != null) {
			try {
				webView = new CustomWebView(parent.getContext());
				FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				webViewLayoutParams.gravity = Gravity.CENTER;
				webView.setLayoutParams(webViewLayoutParams);
				parent.addView(webView);
			} catch (Resources.NotFoundException resourceNotFoundException) {
				Log.i(TAG, "WebView Resources.NotFoundException thrown.");
				return null;
			}
		}
		return webView;
	}

	public static void clearCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(VoiceStormApp.getInstance());
		// Removal happens between startSync and stopSync, then sync flushes the cookie store.
		cookieSyncMngr.startSync();
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		cookieSyncMngr.stopSync();
		cookieSyncMngr.sync();
	}

	public static void clearWebStorageScripts(WebView webView) {
		String clearDataJavaScript = "javascript:(function () {\n" +
				"    try {" +
				"         sessionStorage.clear();" +
				"         localStorage.clear();" +
				"         //alert(\"Done.\")" +
				"" +
				"    } catch (err) {" +
				"     //alert(err.message);" +
				"" +
				"" +
				"" +
				"" +
				"    }" +
				"})();" +
				"\n";
		// Does nothing when webView is null.
		if (webView != null) {
			webView.loadUrl(clearDataJavaScript, null);
		}
	}

	private static void deleteRecursively(File dir) {
		if (dir.isDirectory()) {
			// Children are removed first because a directory can only be deleted once it is empty.
			for (File child : dir.listFiles()) {
				deleteRecursively(child);
			}
		}
		Log.v("WebViewUtils", "deleteFile: " + dir);
		dir.delete();
	}

	/**
	 * Deletes the web view's Local Storage directory.
	 *
	 * @param context
	 */
	public static void deleteLocalStorage(Context context) {
		// Works on the app's private "webview" directory and does nothing if it or its Local
		// Storage subfolder is absent.
		File appDir = context.getDir("webview", Context.MODE_PRIVATE);
		if (appDir.exists()) {
			File dir2 = new File(appDir, "Local Storage");

			if (dir2.exists()) {
				deleteRecursively(dir2);
			} else {
				Log.v("WebViewUtils", "deleteLocalStorage: Local Storage directory doesn't exist: " + dir2);
			}
		}
	}

	public static void loadBase64Html(@NonNull WebView copay, @NonNull String content) {
		byte[] data = content.getBytes(Charset.defaultCharset());
		String base64Data = new String(
				android.util.Base64.encode(data, Base64.DEFAULT), Charset.defaultCharset());
		// Base64 encoding keeps characters such as '#' and '%' in the markup from being read as
		// URL syntax by loadData.
		copay.loadData(base64Data, "text/html", "base64");
	}

	/**
	 * Common methods to reset a webview
	 */
	public static void resetWebView(WebView webView) {
		if (webView != null) {
			// Clients are removed first so loading the blank page below triggers no callbacks.
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.loadData("", "text/html", "utf-8");
			WebStorage.getInstance().deleteAllData();
			deleteLocalStorage(webView.getContext());
		}
	}
}
