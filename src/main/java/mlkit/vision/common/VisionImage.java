/*
 * Immutable description of an input image for vision processing: width, height, rotation, format
 * and pixel data. Here it is built only from a ByteBuffer through fromByteBuffer, which validates
 * the format, rewinds the buffer and logs a creation event with the elapsed time and buffer size.
 * The media image, planes and bitmap getters return whatever their volatile fields hold, and null
 * when unset.
 */
package mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.internal.mlkit_vision_common.zzms;
import com.google.android.gms.internal.mlkit_vision_common.zzmu;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import mlkit.common.task.ImageSource;

public class VisionImage implements ImageSource {

    @Nullable
    private volatile ImageProxy imageProxy;

    @Nullable
    private volatile ByteBuffer byteBuffer;

    @Nullable
    private volatile Bitmap bitmap;

    private final int format;

    private final int height;

    private final int rotation;

    private final int width;

    private VisionImage(@NonNull ByteBuffer byteBuffer, int width, int height, int rotation, int imageFormat) {
        // Only two format codes are accepted; any other makes checkArgument throw
        // IllegalArgumentException before any field is set.
        boolean isAllowedFormat = true;
        if (!(imageFormat == 842094169 || imageFormat == 17)) {
            isAllowedFormat = false;
        }
        Preconditions.checkArgument(isAllowedFormat);
        this.byteBuffer = (ByteBuffer) Preconditions.checkNotNull(byteBuffer);
        ((Buffer) byteBuffer).rewind();
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = imageFormat;
    }

    @NonNull
    public static VisionImage fromByteBuffer(@RecentlyNonNull ByteBuffer byteBuffer, int width, int height, int rotation, int format) {
        // Taken before construction so the logged interval includes validation; elapsed realtime
        // keeps counting through deep sleep.
        long uptimeMillis = SystemClock.elapsedRealtime();
        VisionImage fromByteBuffer = new VisionImage(byteBuffer, width, height, rotation, format);
        // Passes event type 3 and uses the buffer limit, not its capacity, as the logged size.
        logEvent(format, 3, uptimeMillis, height, width, byteBuffer.limit(), rotation);
        return fromByteBuffer;
    }

    private static void logEvent(int format, int eventType, long startTimeMillis, int height, int width, int size, int rotation) {
        zzmu.zza(zzms.zzb("vision-common"), format, eventType, startTimeMillis, height, width, size, rotation);
    }


    @RecentlyNullable
    @RequiresApi(19)
    public android.media.Image getMediaImage() {

        // Without a proxy there is no media image, so null is returned instead of failing.
        if (imageProxy == null) {
            return null;
        }
        return imageProxy.getImage();
    }


    @RecentlyNullable
    @RequiresApi(19)
    public Image.Plane[] getPlanes() {

        if (imageProxy == null) {
            return null;
        }
        return imageProxy.getPlanes();
    }

    @RecentlyNullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @RecentlyNullable
    public ByteBuffer getByteBuffer() {
        return this.byteBuffer;
    }


    public int getFormat() {

        return format;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }
}
