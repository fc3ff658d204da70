/*
 * Static helpers for Android bitmaps. They compute sampling factors that shrink decoded images
 * toward a requested size, render drawables to bitmaps, prepare a photo for upload by downsampling
 * and rotating it into a new JPEG, rotate bitmaps or JPEG bytes, add a badge or background colour,
 * and describe a bitmap for logs. URL and URI input each reduce to getSampleSizeFromStream, which
 * reads only the image bounds and hands them to calculateInSampleSize.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    /**
     * Supplies the badge size as a fraction of the bitmap's shorter side and draws the badge into
     * the square area applyBadge reserves at the bottom-right.
     */
    public interface BadgeTransform {
        float getBadgeScale();
        void drawBadge(Canvas canvas, Rect badgeArea);
    }

    /**
     * Returns one scale per URI, in input order, as the reciprocal of its sample size; a URI whose
     * stream throws IOException gets scale 1. A 4000x3000 image with a 1000x750 request has sample
     * size 4, giving 0.25.
     */
    public static List<Float> calculateScales(List<Uri> xList, int width, int height, Context context) {
        List<Float> yList = new ArrayList<>();

        for (Uri x : xList) {
            float sampleSize;
            try {
                sampleSize = getSampleSizeFromStream(context.getContentResolver().openInputStream(x), width, height);
            } catch (IOException e) {
                e.printStackTrace();
                sampleSize = 1.0F;
            }

            yList.add(1.0F / sampleSize);
        }

        return yList;
    }

    /**
     * Finds the largest power of two that keeps both decoded dimensions at or above the request.
     * With 4000x3000 and 1000x750, doubling passes at 2 (2000x1500) and 4 (1000x750) and stops
     * before 8 (500x375), returning 4. A request larger than the original on either side returns
     * 1.
     */
    public static int calculateInSampleSize(int originalWidth, int originalHeight, int reqWidth, int reqHeight) {
        if (reqWidth <= 0) {
            return 1;
        }
        if (reqHeight <= 0) {
            // A missing height comes from the original aspect ratio: reqWidth 1000 on a 4000x3000
            // image gives 750.
            reqHeight = Math.round(reqWidth * (((float) originalHeight) / ((float) originalWidth)));
        }

        int inSampleSize = 1;

        if (originalWidth < reqWidth || originalHeight < reqHeight) {
            return 1;
        } else {
            while (reqWidth <= originalWidth / (inSampleSize * 2) && reqHeight <= originalHeight / (inSampleSize * 2)) {
                inSampleSize *= 2;
            }
            return inSampleSize;
        }
    }

    public static int getSampleSizeFromStream(InputStream inputStream, int requestedWidth, int requestedHeight) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        bitmapOptions.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
        } finally {
            // The stream is closed here even when decoding throws, so callers must not reuse it.
            inputStream.close();
        }

        int sampleSize = BitmapUtils.calculateInSampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight, requestedWidth, requestedHeight);
        return sampleSize;
    }

    public static int getSampleSizeFromUrl(String url, int requestedWidth, int requestedHeight) throws IOException {
        URL remoteUrlObject = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(remoteUrlObject.openConnection());
        // Reading a header sends the request; if the server returns a Location, one new connection
        // is opened to that address, and this code follows no further redirect.
        String redirectedUrl = urlConnection.getHeaderField("Location");

        if (redirectedUrl != null) {
            URL newUrl = new URL(redirectedUrl);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(newUrl.openConnection());
        }

        InputStream in = null;
        // A non-200 response is reported as an IOException instead of passing on a null stream.
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            in = urlConnection.getInputStream();
        } else {
            throw new IOException("Unexpected response code " + urlConnection.getResponseCode());
        }
        int sampleSize = BitmapUtils.getSampleSizeFromStream(in, requestedWidth, requestedHeight);
        return sampleSize;
    }

    public static Bitmap getDrawableBitmap(Context context, int drawableResourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResourceId);
        return drawableToBitmap(drawable);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back the bitmap it already holds, so callers share that bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Any other drawable is drawn at its intrinsic size into a new ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns the original URI when the image needs neither shrinking nor rotation, a file URI for
     * a new JPEG at quality 80 when it does, or null when any step throws IOException; with
     * maxSizeInBytes at or below zero no downsampling is attempted.
     */
    public static Uri processImageForUpload(Context context, Uri uri, int maxSizeInBytes) {
        try {
            int sampleSize = 1;

            if (maxSizeInBytes > 0) {
                long contentLength = MediaUtils.getUriSize(context, uri);
                Log.i("BitmapUtils", "processImageForUpload: " + contentLength);
                // Each doubling of sampleSize divides the pixel count by four, and the byte size
                // is estimated to shrink likewise: 5,000,000 bytes against a 1,000,000 limit goes
                // 1, then 2 (1,250,000, still too large), then 4 (312,500).
                while ((contentLength / (sampleSize * sampleSize)) >= maxSizeInBytes) {
                    sampleSize *= 2;
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = false;
            // Turning off density scaling leaves inSampleSize as the only factor in the decoded
            // size.
            options.inTargetDensity = 0;
            options.inScaled = false;

            InputStream fileStream = MediaUtils.openUriStream(context, uri);
            // Orientation is read from a first stream, which is then closed, so decoding opens a
            // second stream from the start of the image.
            int orientation =  MediaUtils.getStreamOrientation(fileStream);
            MediaUtils.closeSafely(fileStream);

            if (sampleSize == 1 && orientation == 0) {
                // no action needed
                return uri;
            }

            fileStream = MediaUtils.openUriStream(context, uri);
            Bitmap bitmap = BitmapFactory.decodeStream(fileStream, null, options);
            MediaUtils.closeSafely(fileStream);
            if (bitmap == null) {
                throw new IOException("Unable to decode image " + uri);
            }

            // The orientation value is used directly as the rotation angle in degrees.
            bitmap = rotateBitmap(bitmap, orientation);

            File outputFile = MediaUtils.createPhotoFile();
            FileOutputStream outputStream = new FileOutputStream(outputFile, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            MediaUtils.closeSafely(outputStream);

            if (outputFile.exists()) {
                Log.i("BitmapUtils", "processImageForUpload: " + outputFile.length() + " bytes, " + outputFile);
            }

            return Uri.fromFile(outputFile);
        } catch (IOException he) {
            Log.e("BitmapUtils", "java.io.IOException", he);
        }
        return null;
    }

    /**
     * Rotates about the centre; Bitmap.createBitmap sizes the result to the rotated bounds, so
     * turning a 400x300 bitmap by 90 degrees gives 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, w / 2f, h / 2f);
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);
    }

    /**
     * Decodes, rotates and re-encodes at JPEG quality 80; undecodable input comes back unchanged
     * and a failed encode returns null. The source bitmap is recycled after rotation, the rotated
     * one after a successful encode.
     */
    public static byte[] rotateJpegBytes(byte[] jpegImage, int angle) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegImage, 0, jpegImage.length, null);
        if (bitmap == null) {
            return jpegImage;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, w / 2f, h / 2f);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        bitmap.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream(jpegImage.length);
        byte[] rotatedImage = null;
        if (rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)) {
            rotatedImage = baos.toByteArray();
            rotatedBitmap.recycle();
        }
        return rotatedImage;
    }

    /**
     * Produces text such as "Bitmap{200x100, ARGB_8888, 80000 bytes}", leaving out the config part
     * when the bitmap reports none.
     */
    public static String describeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "null";
        }
        return "Bitmap{"
                + bitmap.getWidth()
                + "x"
                + bitmap.getHeight()
                + ((bitmap.getConfig() != null) ? ", " + bitmap.getConfig().name() : "")
                + ", "
                + bitmap.getAllocationByteCount()
                + " bytes}";
    }

    /**
     * Widens the canvas by half the badge width so the badge extends past the image's right edge:
     * a 200x100 bitmap at scale 0.4 gets a 40 px badge, a 220x100 result and a badge area from
     * (180,60) to (220,100). A NullPointerException while building or drawing returns the input
     * unbadged.
     */
    public static Bitmap applyBadge(Bitmap bitmap, BadgeTransform transform) {
        final int badgeWidth = Math.round(transform.getBadgeScale() * Math.min(bitmap.getWidth(), bitmap.getHeight()));
        final int badgeOverlapWidth = Math.round(badgeWidth / 2.0f);
        final int width = Math.round(bitmap.getWidth() + badgeOverlapWidth);
        final int height = bitmap.getHeight();
        try {

            final Bitmap bm = Bitmap.createBitmap(width, height, bitmap.getConfig());

            final Canvas canvas = new Canvas(bm);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            final Rect badgeArea = new Rect(width - badgeWidth, height - badgeWidth, width, height);
            transform.drawBadge(canvas, badgeArea);

            return Bitmap.createBitmap(bm);
        } catch(NullPointerException e) {
            Log.w("BadgeTransform Null", String.valueOf(e.getMessage()));
            return bitmap;
        }
    }


    public static @NonNull
    Bitmap withBackground(@NonNull Bitmap bitmap, int color) {
        // A bitmap can report no config, in which case ARGB_8888 is used.
        Bitmap.Config config = (bitmap.getConfig() != null) ?
                bitmap.getConfig() :
                Bitmap.Config.ARGB_8888;

        Bitmap imageWithBG = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        Canvas canvas = new Canvas(imageWithBG);
        // Filling first means transparent pixels of the source show this colour once the source is
        // drawn on top.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());

        return imageWithBG;
    }
}
