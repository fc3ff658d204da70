package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows one image over the whole screen; it can be zoomed by pinching (1x to 5x) and moved by
 * dragging, and a tap shows or hides the system bars.
 */
public class PinchToZoomActivity extends FullscreenBaseActivity {
    public static final String EXTRA_IMAGE_URL = "com.garlevio.android.voicestorm.ImageUrl";

    private static final float MAX_SCALE = 5f;

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;

    public static void launch(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PinchToZoomActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, url);
        context.startActivity(intent);
    }

    /**
     * A tap on the view opens the image at that url for zooming.
     */
    public static void attachTouchListener(View view, final String url) {
        view.setOnClickListener(v -> launch(v.getContext(), url));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        setContentView(imageView);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                        factor = newScale / scale;
                        scale = newScale;
                        zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleSystemUi();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                zoomMatrix.reset();
                applyMatrix();
                return true;
            }
        });
        imageView.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        });

        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                imageView.post(() -> fitImage(resource));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * Fits the whole image in the view, centred.
     */
    private void fitImage(Drawable drawable) {
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        scale = 1f;
        zoomMatrix.reset();
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(matrix);
    }
}
