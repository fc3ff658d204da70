/*
 * Adapts this layer's scanner interface to ML Kit. The options are copied once onto an ML Kit
 * options builder, and each VisionImage becomes an InputImage. The barcodes from the ML Kit task
 * are wrapped into this layer's Barcode through ScannedBarcode. The ML Kit client belongs to this
 * object and is released by close.
 */
package mlkit.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

import mlkit.vision.common.VisionImage;

/**
 * Scans through the ML Kit barcode scanner and hands its results back as this layer's
 * {@link Barcode}s.
 */
final class BarcodeScannerImpl implements BarcodeScanner {

    private final com.google.mlkit.vision.barcode.BarcodeScanner scanner;

    BarcodeScannerImpl(BarcodeScannerOptions options) {
        com.google.mlkit.vision.barcode.BarcodeScannerOptions.Builder builder =
                new com.google.mlkit.vision.barcode.BarcodeScannerOptions.Builder();
        // No formats set means all formats, which is ML Kit's default.
        if (options.getFormats() != 0) {
            builder.setBarcodeFormats(options.getFormats());
        }
        // A null executor leaves ML Kit's own default in place.
        if (options.getExecutor() != null) {
            builder.setExecutor(options.getExecutor());
        }
        // One client per instance, made here and kept until close.
        scanner = com.google.mlkit.vision.barcode.BarcodeScanning.getClient(builder.build());
    }

    @NonNull
    @Override
    public Task<List<Barcode>> process(@NonNull VisionImage image) {
        InputImage input = InputImage.fromByteBuffer(image.getByteBuffer(), image.getWidth(),
                image.getHeight(), image.getRotation(), image.getFormat());
        // continueWith without an executor runs the mapping on the main thread. If scanning
        // failed, getResult throws and the returned task fails with that error.
        return scanner.process(input).continueWith(task -> {
            // When no barcodes are found, the result is an empty list, not null.
            List<Barcode> barcodes = new ArrayList<>();
            for (com.google.mlkit.vision.barcode.common.Barcode barcode : task.getResult()) {
                // Each ML Kit barcode is wrapped, not copied, so its data stays in the ML Kit
                // object.
                barcodes.add(new Barcode(new ScannedBarcode(barcode)));
            }
            return barcodes;
        });
    }

    @Override
    public void close() {
        // Releases the ML Kit client; this object holds no other resources.
        scanner.close();
    }

    /**
     * The data of one barcode that ML Kit found.
     */
    private static final class ScannedBarcode implements BarcodeSource {
        private final com.google.mlkit.vision.barcode.common.Barcode barcode;

        ScannedBarcode(com.google.mlkit.vision.barcode.common.Barcode barcode) {
            this.barcode = barcode;
        }

        /**
         * Every getter forwards to the wrapped ML Kit barcode on each call and returns whatever it
         * returns, null included, with no copying.
         */
        @Override public int getFormat() { return barcode.getFormat(); }
        @Override public int getValueType() { return barcode.getValueType(); }
        @Override public Rect getBoundingBox() { return barcode.getBoundingBox(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.CalendarEvent getCalendarEvent() { return barcode.getCalendarEvent(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.ContactInfo getContactInfo() { return barcode.getContactInfo(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.DriverLicense getDriverLicense() { return barcode.getDriverLicense(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.Email getEmail() { return barcode.getEmail(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.GeoPoint getGeoPoint() { return barcode.getGeoPoint(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.Phone getPhone() { return barcode.getPhone(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.Sms getSms() { return barcode.getSms(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.UrlBookmark getUrl() { return barcode.getUrl(); }
        @Override public com.google.mlkit.vision.barcode.common.Barcode.WiFi getWifi() { return barcode.getWifi(); }
        @Override public String getDisplayValue() { return barcode.getDisplayValue(); }
        @Override public String getRawValue() { return barcode.getRawValue(); }
        @Override public byte[] getRawBytes() { return barcode.getRawBytes(); }
        @Override public Point[] getCornerPoints() { return barcode.getCornerPoints(); }
    }
}
