package com.garlevio.android.voicestorm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A screen that shows media over the whole display, on black, without the toolbar; the system
 * bars can be hidden and shown again.
 */
public class FullscreenBaseActivity extends HelperActivity {

    private boolean systemUiVisible = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisibility(View.GONE);
        getBinding().root.setBackgroundColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);
    }

    public boolean isSystemUiVisible() {
        return systemUiVisible;
    }

    public void hideSystemUi() {
        systemUiVisible = false;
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
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void toggleSystemUi() {
        if (systemUiVisible) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }
}
