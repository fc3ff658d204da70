/*
 * Singleton holding the image URIs picked from the gallery in a never-expiring ObservableCache, so
 * screens can subscribe with a lifecycle and read copies of the list; reset releases the cache so
 * the next getInstance starts empty.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class ImageGallerySelection {
    private static ImageGallerySelection instance = null;

    private ObservableCache<List<Uri>> selection;

    public ImageGallerySelection() {
        selection = new ObservableCache<>("ImageGallery-Selection", new ArrayList<>());
    }

    public static ImageGallerySelection getInstance() {
        if (instance == null) {
            instance = new ImageGallerySelection();
        }
        return instance;
    }

    public static void reset() {
        if (null == instance) {
            return;
        }

        instance.release();
        instance = null;
    }

    private void release() {
        if (null != selection) {
            selection.unregisterAll();
            selection.invalidate();
            selection = null;
        }
    }

    /**
     * Appends to the stored list in place without setValue, so no observer is notified and the
     * timestamp is unchanged.
     */
    public void addImage(Uri uri) {
        List<Uri> current = selection.get();
        current.add(uri);
    }

    public void observeSelection(Lifecycle lifecycle, ObservableCache.ValueListener<List<Uri>> callback) {
        this.selection.subscribe(lifecycle, callback);
    }

    public List<Uri> getSelectedImages() {
        List<Uri> uris = selection.get();
        if (null == uris) {
            return new ArrayList<>();
        }

        return new ArrayList<>(uris);
    }

    public void clearSelection() {
        selection.logObservers("resetSelection");
        selection.setValue(new ArrayList<>());
    }

    /**
     * Stores a copy of the argument and notifies observers on the main thread.
     */
    public void setSelectedImages(List<Uri> images) {
        selection.setValue(new ArrayList<>(images));
    }
}
