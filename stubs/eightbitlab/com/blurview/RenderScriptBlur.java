// Stand-in for BlurView's eightbitlab.com.blurview.RenderScriptBlur (no registry serves BlurView).
// Instead of RenderScript it runs a plain two-pass box blur over the bitmap's pixels.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class RenderScriptBlur implements BlurAlgorithm {

    /**
     * The context is ignored here, whereas the library's RenderScriptBlur creates a RenderScript
     * instance from it.
     */
    public RenderScriptBlur(@NonNull Context context) {
    }

    @NonNull
    @Override
    public Bitmap blur(@NonNull Bitmap bitmap, float blurRadius) {
        int radius = Math.round(blurRadius);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A radius that rounds below 1 leaves the bitmap as it is, and no upper limit is applied.
        // RenderScript's ScriptIntrinsicBlur, which the library uses, accepts only radii above 0
        // and up to 25 and throws for any other value.
        if (radius < 1 || width == 0 || height == 0) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, buffer, width, height, radius, true);
        boxBlur(buffer, pixels, width, height, radius, false);
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Averages each pixel with its neighbours within the radius along one direction
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int pixel = in[horizontal ? line * width + k : k * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    count++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
