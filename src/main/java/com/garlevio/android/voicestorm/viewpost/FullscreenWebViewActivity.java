/*
 * Shows a web page's full-screen content view in its own activity. open starts the activity and
 * stores weak references to the content view and web view in static fields. onCreate moves the
 * content view into its root layout, locks the requested orientation and starts listening for
 * rotation. Once the device reaches that orientation, turning it away sends a back key press and
 * stops listening. onDestroy clears the static references, and pause or resume of the activity is
 * passed on to the stored web view.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.OrientationRotationListener;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

import java.lang.ref.WeakReference;

public class FullscreenWebViewActivity extends HelperActivity implements OrientationRotationListener.OnRotationChangedListener {

    public static String ORIENTATION_EXTRA = "BUNDLE_SCREEN_ORIENTATION"; //$NON-NLS-1$

    /**
     * Weak references keep these statics from holding the views alive. If the content view is gone
     * by the time onCreate runs, the activity just finishes.
     */
    public static WeakReference<View> pendingContentView;
    public static WeakReference<WebView> pendingWebView;

    int screenOrientation;
    /**
     * Becomes true only once the device reports the requested orientation. Until then, a mismatch,
     * such as the screen still turning into landscape, does not close the activity.
     */
    boolean orientationReached;
    boolean wasPaused;

    OrientationRotationListener orientationListener;

    public static void finishIfOpen() {
        // Finds a running instance through HelperActivity.findActivity and finishes it if there is
        // one.
        FullscreenWebViewActivity activity = (FullscreenWebViewActivity) HelperActivity.findActivity(FullscreenWebViewActivity.class);
        if (activity != null) activity.finish();
    }

    public static void open(Context context, WebView webView, View contentView, int screenOrientation) {
        // startActivity returns before the new activity is created, so when open is called on the
        // main thread, both references are set before onCreate reads them.
        context.startActivity(new Intent(context, FullscreenWebViewActivity.class).putExtra(ORIENTATION_EXTRA, screenOrientation));
        pendingContentView = new WeakReference<>(contentView);
        pendingWebView = new WeakReference<>(webView);
    }

    @Override
    public void onRotationChanged(int surfaceRotation) {
        // With UNSPECIFIED orientation, rotation never closes the activity.
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (surfaceRotation != OrientationRotationListener.toConfigurationOrientation(screenOrientation) && orientationReached) {
                // A down/up pair of back key events sends the exit through the normal back
                // handling.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                // Stops listening so later rotations send no more back presses.
                orientationListener.disable();
            } else if (surfaceRotation == OrientationRotationListener.toConfigurationOrientation(screenOrientation)) {
                orientationReached = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags for fullscreen and keep-screen-on are set before super.onCreate.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        super.onCreate(savedInstanceState);
        View contentView = pendingContentView == null ? null : pendingContentView.get();
        if (contentView == null) {
            finish();
            return;
        }
        setContentView(R.layout.full_screen_web_view);
        ((ViewGroup) findViewById(R.id.full_screen_web_view_root)).addView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Defaults to UNSPECIFIED when the extra is absent. The value is also kept in the field
        // that onRotationChanged reads.
        setRequestedOrientation(screenOrientation = getIntent().getIntExtra(ORIENTATION_EXTRA, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        hideKeyboard();
        orientationListener = new OrientationRotationListener(this, this);
        orientationListener.enable();
    }

    @Override
    protected int getTitleResource() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because onCreate can finish before it creates the listener.
        if (orientationListener != null) orientationListener.disable();
        pendingContentView = null;
        pendingWebView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view only when the activity is not finishing, and wasPaused makes
        // onResume resume only what was paused here.
        if (!isFinishing()) {
            pendingWebView.get().onPause();
            wasPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            pendingWebView.get().onResume();
            wasPaused = false;
        }
    }
}
