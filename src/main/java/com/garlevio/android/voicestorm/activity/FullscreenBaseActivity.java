/*
 * Tracks whether the system bars are shown, and keeps at most one delayed hide pending on a
 * main-thread handler. Creation, every show and every delay change reschedule the hide, and any
 * hide or destroy cancels it.
 */
package com.garlevio.android.voicestorm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A screen that shows media over the whole display, on black, without the toolbar; the system
 * bars can be hidden and shown again. Once shown, they hide again by themselves after the hide
 * delay, unless the delay is 0.
 */
public class FullscreenBaseActivity extends HelperActivity {

    private static final int DEFAULT_HIDE_DELAY_MS = 3000;

    /**
     * Starts true, so the hide scheduled after creation is allowed to run.
     */
    private boolean systemUiVisible = true;
    private int hideDelayMs = DEFAULT_HIDE_DELAY_MS;
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance, so removeCallbacks can always cancel a pending hide.
     */
    private final Runnable hideRunnable = this::hideSystemUi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisibility(View.GONE);
        getBinding().root.setBackgroundColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Scheduled once creation finishes, so with the default delay the bars hide 3000 ms after
        // the screen appears.
        scheduleHide();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that a pending hide never reaches a destroyed window.
        hideHandler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }

    /**
     * How long the system bars stay after being shown; 0 leaves showing and hiding them to the
     * subclass.
     */
    public void setHideDelayMs(int hideDelayMs) {
        this.hideDelayMs = hideDelayMs;
        hideHandler.removeCallbacks(hideRunnable);
        scheduleHide();
    }

    private void scheduleHide() {
        hideHandler.removeCallbacks(hideRunnable);
        // Example: with a delay of 0 nothing is posted, and the bars stay until hideSystemUi is
        // called.
        if (hideDelayMs > 0 && systemUiVisible) {
            hideHandler.postDelayed(hideRunnable, hideDelayMs);
        }
    }

    public boolean isSystemUiVisible() {
        return systemUiVisible;
    }

    public void hideSystemUi() {
        // A pending hide is dropped, since the bars are being hidden now.
        hideHandler.removeCallbacks(hideRunnable);
        systemUiVisible = false;
        // Hides the status and navigation bars. IMMERSIVE keeps them hidden through touches until
        // the user swipes from an edge, and the LAYOUT flags keep content laid out under the bars
        // so nothing shifts.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void showSystemUi() {
        systemUiVisible = true;
        // Only the layout flags remain, so content keeps its full-screen layout while the bars
        // show over it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        scheduleHide();
    }

    public void toggleSystemUi() {
        if (systemUiVisible) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }
}
