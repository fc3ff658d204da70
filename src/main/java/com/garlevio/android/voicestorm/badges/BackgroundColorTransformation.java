/*
 * Glide bitmap transformation that draws the source bitmap over a solid background color using
 * BitmapUtils.withBackground. equals, hashCode and the disk cache key all depend only on the
 * color, so Glide treats two instances with the same color as the same transformation.
 */
package com.garlevio.android.voicestorm.badges;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.garlevio.android.voicestorm.util.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BackgroundColorTransformation extends BitmapTransformation {
    private static final String ID = "com.garlevio.android.voicestorm.glide.BitmapBackgroundColorTransformation";
    /**
     * These bytes go first into the disk cache key, so this transformation's keys differ from
     * those of other transformations.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private int mColor;

    public BackgroundColorTransformation(int color) {
        mColor = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the requested output size are ignored, so the result's size is whatever
        // withBackground returns.
        return BitmapUtils.withBackground(toTransform, mColor);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BackgroundColorTransformation && mColor == ((BackgroundColorTransformation) obj).mColor;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(733302722, Util.hashCode(mColor));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // ByteBuffer writes the color big-endian, so 0xFF336699 adds the bytes FF 33 66 99 and
        // every color gives a distinct key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mColor).array());
    }
}
