/*
 * Glide transformations that paint a small badge onto a bitmap. The abstract base passes itself to
 * BitmapUtils.applyBadge, and each nested subclass supplies what to draw (drawBadge), its scale
 * (getBadgeScale) and its disk cache key. One subclass draws a provider icon chosen from a
 * provider id and an enabled flag. The other draws a string inside a white circle with a grey
 * border, using paints that every instance shares.
 */
package com.garlevio.android.voicestorm.badges;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.BitmapUtils;

import java.security.MessageDigest;

public abstract class BadgeTransformation extends BitmapTransformation implements BitmapUtils.BadgeTransform {
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and output size are unused; all drawing goes through the BadgeTransform methods
        // of this object.
        return BitmapUtils.applyBadge(toTransform, this);
    }

    /**
     * Adds nothing to the disk cache key; subclasses add their badge parameters to it.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    public static class ProviderBadgeTransformation extends BadgeTransformation {
        private String mProvider;
        private boolean mEnabled;

        public ProviderBadgeTransformation(String provider, boolean enabled) {
            mProvider = provider;
            mEnabled = enabled;
        }

        @Override
        public void drawBadge(Canvas canvas, Rect bounds) {
            VoiceStormApp app = VoiceStormApp.getInstance();
            // The icon resource comes from ChannelTypeHelper for this provider and enabled state
            // and is loaded with the application instance as the context; a null drawable leaves
            // the canvas untouched.
            Drawable drawable = ContextCompat.getDrawable(app, ChannelTypeHelper.getIconResId(app, mProvider, mEnabled));
            if (drawable != null) {
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            }
        }

        @Override
        public float getBadgeScale() {
            // Smaller than the text badge's scale of 0.5416667, so provider icons come out smaller
            // than text badges.
            return 0.41666666f;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key looks like "<class name>:<provider>:true", so each provider and enabled pair
            // is cached separately.
            messageDigest.update((getClass().getName() + ":" + mProvider + ":" + mEnabled).getBytes(Key.CHARSET));
        }
    }

    public static class TextBadgeTransformation extends BadgeTransformation {
        /**
         * These paints are configured once in the static block and shared by every text badge, so
         * changing one changes how every text badge is drawn.
         */
        private static TextPaint sTextPaint;
        private static TextPaint sBorderPaint;
        private static TextPaint sFillPaint;

        static {
            sTextPaint = new TextPaint();
            sTextPaint.setAntiAlias(true);
            sTextPaint.setLinearText(true);
            sTextPaint.setColor(0xFFCCCCCC);
            sTextPaint.setTextSize(30f);

            sBorderPaint = new TextPaint();
            sBorderPaint.setAntiAlias(true);
            sBorderPaint.setStrokeWidth(1f);
            sBorderPaint.setColor(0xFFCCCCCC);
            sBorderPaint.setStyle(Paint.Style.STROKE);

            sFillPaint = new TextPaint();
            sFillPaint.setAntiAlias(true);
            sFillPaint.setColor(0xFFFFFFFF);
            sFillPaint.setStyle(Paint.Style.FILL);
        }

        private String mText;

        public TextBadgeTransformation(String text) {
            mText = text;
        }

        @Override
        public void drawBadge(Canvas canvas, Rect bounds) {
            // The radius is half the bounds width, so the circle fills square bounds. The fill is
            // drawn before the border so the border stays on top.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, sFillPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, sBorderPaint);

            Rect rect = new Rect();
            // The text is measured at the shared paint's fixed size of 30, whatever the size of
            // the bounds.
            sTextPaint.getTextBounds(mText, 0, mText.length(), rect);

            // center the text inside the badge circle
            float xLeft = bounds.left + ((bounds.width() - rect.width()) / 2f);
            // The computed value is used as the text baseline. For example, bounds (0,0)-(40,40)
            // with text 20 wide and 22 tall give x = 10 and y = 40 - 9 = 31.
            float yBottom = bounds.bottom - ((bounds.height() - rect.height()) / 2f);

            canvas.drawText(mText, 0, mText.length(), xLeft, yBottom, sTextPaint);
        }

        @Override
        public float getBadgeScale() {
            return 0.5416667f;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Including the text caches each string's badge separately.
            messageDigest.update((getClass().getName() + ":" + mText).getBytes(Key.CHARSET));
        }
    }
}
