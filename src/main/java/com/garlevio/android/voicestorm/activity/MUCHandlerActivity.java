/*
 * Hides the shared toolbar and closes the screen when the usage compliance gate started from it
 * returns any result other than RESULT_OK.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A screen without a toolbar that cannot go on until the usage compliance gate is agreed: when
 * the gate opened by handleApiErrors comes back without agreement, the screen closes.
 */
public class MUCHandlerActivity extends HelperActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first, so the fragments see the result and the waiting retry is dropped
        // before the screen finishes.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEMBER_USAGE_COMPLIANCE && resultCode != RESULT_OK) {
            finish();
        }
    }
}
