/*
 * Scanner contract in which process turns a VisionImage into a task of detected barcodes and close
 * releases the scanner.
 */
package mlkit.vision.barcode;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.util.List;

import mlkit.vision.common.VisionImage;

public interface BarcodeScanner extends Closeable, LifecycleObserver {

    @NonNull
    Task<List<Barcode>> process(@RecentlyNonNull VisionImage image);

    /**
     * Marked for ON_DESTROY, so a lifecycle this observer is added to closes the scanner when it
     * is destroyed.
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void close();
}
