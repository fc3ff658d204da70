/*
 * Describes where a video comes from and hands that location to Android's MediaExtractor and
 * MediaMetadataRetriever, so callers can open a local file and a content or network Uri the same
 * way. The two static factories pick the subclass: fromFile wraps a File, and fromUri wraps a Uri
 * together with the Context needed to resolve it. In each subclass, getUri, hashCode and toString
 * are all derived from that one wrapped value.
 */
package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class VideoSource {

    public abstract void setExtractorSource(MediaExtractor mediaExtractor);

    /**
     * Only this setter declares IOException; the extractor setter reports its failures unchecked
     * through sneakyThrow instead.
     */
    public abstract void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever) throws IOException;

    public abstract Uri getUri();

    @NonNull
    public static VideoSource fromUri(@NonNull Context context, @NonNull Uri videoSource) {
        return new UrlVideoSource(context, videoSource);
    }

    @NonNull
    public static VideoSource fromFile(@NonNull File videoSource) {
        return new FileMediaSource(videoSource);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast checks nothing at run time and the original throwable
        // propagates unchanged; the RuntimeException return type lets callers write throw
        // sneakyThrow(e), so the compiler treats that branch as ending.
        throw (T) thrown;
    }

    public static class FileMediaSource extends VideoSource {

        @NonNull
        private final File file;

        FileMediaSource(@NonNull File file) {
            super();
            this.file = file;
        }

        @Override
        @NonNull
        public Uri getUri() {
            return Uri.fromFile(file);
        }

        @Override
        public void setExtractorSource(MediaExtractor source) {
            try {
                // The path overload of setDataSource declares IOException, which the abstract
                // signature does not allow, so any failure leaves through sneakyThrow.
                source.setDataSource(file.getAbsolutePath());
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public void setRetrieverSource(MediaMetadataRetriever source) throws IOException {
            // The stream is open only while setDataSource runs; try-with-resources closes it, and
            // its descriptor with it, when that call returns or throws.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                FileDescriptor descriptor = inputStream.getFD();
                source.setDataSource(descriptor);
            }
        }

        @NonNull
        public File getFile() {
            return file;
        }

        @Override
        public int hashCode() {
            return file.hashCode();
        }

        @Override
        public String toString() {
            return file.getAbsolutePath();
        }
    }

    public static class UrlVideoSource extends VideoSource {

        @NonNull
        private final Context context;
        @NonNull
        private final Uri uri;

        private final Map<String, String> headers = new HashMap<>();

        UrlVideoSource(@NonNull Context context, @NonNull Uri videoUrl) {
            super();
            uri = videoUrl;
            this.context = context;
        }

        @Override
        @NonNull
        public Uri getUri() {
            return uri;
        }

        @Override
        public void setExtractorSource(MediaExtractor source) {
            try {
                // The headers map is passed along with the Uri here, while the retriever below
                // uses the overload that takes only the Context and Uri.
                source.setDataSource(context, uri, headers);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public void setRetrieverSource(MediaMetadataRetriever source) {
            source.setDataSource(context, uri);
        }

        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public String toString() {
            return uri.toString();
        }
    }

}
