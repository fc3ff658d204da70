/*
 * Draws an activity's current decor view, through the view's own draw onto a Canvas, into a new
 * ARGB_8888 bitmap the size of that view.
 */
package sdk.pendo.io.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Takes screenshots of the screens of the app.
 */
public final class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /**
     * Draws the activity's window into a bitmap of its size; null while the window has no decor
     * view or has not been laid out.
     */
    @Nullable
    public static Bitmap takeScreenshot(@NonNull Activity activity) {
        // peekDecorView does not create a decor view that is absent, so an activity without one
        // yields null and is left unchanged.
        View root = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        // The size check above matters because createBitmap throws on a zero width or height; at 4
        // bytes a pixel, a 1080x1920 window takes 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
