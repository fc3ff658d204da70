// Stand-in for BlurView's eightbitlab.com.blurview.BlurAlgorithm (no registry serves BlurView):
// the blur that a BlurView applies to the picture of its root behind it.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BlurAlgorithm {
    /**
     * Blurs the bitmap with the given radius and returns the result (it may be the same bitmap).
     */
    @NonNull
    Bitmap blur(@NonNull Bitmap bitmap, float blurRadius);
}
