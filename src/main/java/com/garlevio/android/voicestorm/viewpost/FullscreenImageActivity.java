/*
 * Displays one image full screen. It reads the image location from the intent extras, loads it
 * with Glide into an ImageView, and toggles the system UI when the image is tapped. If no location
 * can be found, the activity finishes before setting any layout.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.toyota.one.R;

import java.io.File;

public class FullscreenImageActivity extends FullscreenBaseActivity {

    @Nullable
    public static Uri getImageUri(@Nullable Bundle arguments) {
        Uri uri = null;
        if (arguments != null) {
            Object uriObj = arguments.get("com.garlevio.android.voicestorm.ImageUri"); //$NON-NLS-1$
            if (uriObj instanceof String && !TextUtils.isEmpty((String) uriObj)) {
                uri = Uri.parse((String) uriObj);
            } else if (uriObj instanceof Parcelable) {
                uri = (Uri) uriObj;
            } else if (uriObj != null) {
                Log.e("FullscreenImageActivity", "getImageUri: URL argument wrong type"); //$NON-NLS-1$
            }

            String path = arguments.getString("com.garlevio.android.voicestorm.VideoPath"); //$NON-NLS-1$
            // A non-empty path replaces any URI read above, so a local file wins when both are
            // present.
            if (!TextUtils.isEmpty(path)) {
                uri = Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    private void onImageClicked(View view) {
        toggleSystemUi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getIntent().getExtras();
        Uri imageUri = getImageUri(arguments);
        if (imageUri == null) {
            Log.w("FullscreenImageActivity", "onCreate: no imageUri"); //$NON-NLS-1$
            // Returns before setContentView, so no layout is ever set for a missing URI.
            finish();
            return;
        }

        setContentView(R.layout.activity_fullscreen_image);

        ImageView imageView = findViewById(R.id.fullscreen_image);
        Glide.with(this).load(imageUri).into(imageView);
        imageView.setOnClickListener(this::onImageClicked);
    }
}
