// Stand-in for the device camera that feeds the QR code scanner: no camera is opened. A frame handed
// to deliver() goes to the listener of the source that is running, as a camera preview frame would.
package com.garlevio.barcode.camera;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public final class CameraSource {

    /** Receives the frames of a running source. */
    public interface FrameListener {
        void onFrame(@NonNull ByteBuffer frame, @NonNull FrameMetadata metadata);
    }

    private static CameraSource running;

    private final FrameListener listener;

    public CameraSource(@NonNull FrameListener listener) {
        this.listener = listener;
    }

    /** Makes this the running source; a source started later replaces it. */
    public void start() {
        running = this;
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
    }

    public boolean isRunning() {
        return running == this;
    }

    /** Hands a frame to the running source's listener; false when no source is running. */
    public static boolean deliver(@NonNull ByteBuffer frame, @NonNull FrameMetadata metadata) {
        CameraSource source = running;
        if (source == null) {
            return false;
        }
        source.listener.onFrame(frame, metadata);
        return true;
    }
}
