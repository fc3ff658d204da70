/*
 * Replaces the toolbar's tint with one fixed colour resource on a transparent background. That
 * colour goes to the title, the subtitle and ViewUtils' toolbar tinting, and applying theme
 * colours does only this.
 */
package com.garlevio.android.voicestorm.activity;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.toyota.one.R;

/**
 * A screen that keeps the plain light toolbar, without the community accent colour (sign-in,
 * the usage compliance gate).
 */
public class AccentlessActivity extends HelperActivity {

    @Override
    public int getTintColor() {
        return ContextCompat.getColor(this, R.color.toolbar_tint);
    }

    @Override
    protected void tintToolbar() {
        getToolbar().setBackgroundColor(Color.TRANSPARENT);
        getToolbar().setTitleTextColor(getTintColor());
        // The subtitle is coloured as well, so it matches the title.
        getBinding().subtitle.setTextColor(getTintColor());
        com.garlevio.android.voicestorm.util.ViewUtils.tintToolbar(getToolbar(), getTintColor());
    }

    @Override
    public void applyThemeColors() {
        // Only the toolbar is retinted; no other theme colours are applied here.
        tintToolbar();
    }
}
