/*
 * Decodes the source's first video track and draws each decoded frame with OpenGL ES into the
 * input surface of an H.264 encoder at the scaled size. The encoder's output is written into an
 * MP4 muxer, and the first audio track, unless muted, is then copied sample by sample without
 * re-encoding. The rotation is read first with a metadata retriever and becomes the muxer's
 * orientation hint, while the frames stay unrotated. One loop drives the extractor, decoder and
 * encoder by polling each with a short timeout. Every codec, surface, muxer and extractor is
 * released in a finally block whether or not compress succeeds.
 */
package com.garlevio.android.voicestorm.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video as H.264 in an MP4 file, scaled down to fit a maximum size, at a given bit
 * rate, frame rate and key frame interval. The audio track is copied as it is, unless muted.
 * compress() blocks, so it runs on a worker thread.
 */
public class VideoCompressor {

    /** Reports how far the compression got, in percent of the video's duration. */
    public interface ProgressListener {
        /**
         * Called on the thread running compress, with values from 0 to 100, only when the value
         * changes, and once more with 100 at the end.
         */
        void onProgress(int percent);
    }

    private static final String OUTPUT_MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * How long, in microseconds, each dequeue call waits, so one idle stage of the loop never
     * stalls the others for long.
     */
    private static final long TIMEOUT_US = 10000L;

    private VideoSource source;
    private File outputFile;
    /**
     * When true, no audio extractor is opened and the output holds only the video track.
     */
    private boolean muteAudio;
    /**
     * Default bounds, bit rate and frame rate. compress applies the bounds to the displayed
     * orientation, swapping them for 90 and 270 degree rotations.
     */
    private int maxWidth = 1280;
    private int maxHeight = 720;
    private int bitrate = 2000000;
    private int frameRate = 30;
    /**
     * In seconds, as MediaFormat.KEY_I_FRAME_INTERVAL expects.
     */
    private int keyFrameInterval = 5;
    @Nullable
    private ProgressListener progressListener;

    public void setSource(VideoSource source) {
        this.source = source;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public void setProgressListener(@Nullable ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, e.g. video/avc for video/,
     * or -1 when none does; a track without a MIME type is skipped.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /** Rounds down to a multiple of 16, which every H.264 encoder accepts; never below 16. */
    private static int alignSize(int size) {
        // e.g. 1080 gives 1072, 720 stays 720, and 8 gives 16.
        return Math.max(16, size / 16 * 16);
    }

    public void compress() throws IOException {
        if (source == null || outputFile == null) {
            throw new IllegalStateException("source and output file must be set");
        }
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A missing rotation tag leaves rotation at 0; the retriever is released even if
            // setting its source throws.
            source.setRetrieverSource(retriever);
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationText != null) {
                rotation = Integer.parseInt(rotationText);
            }
        } finally {
            retriever.release();
        }

        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = null;
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        EncoderSurface encoderSurface = null;
        VideoFrameSurface frameSurface = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            source.setExtractorSource(videoExtractor);
            int videoTrack = findTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                throw new IOException("no video track in " + source);
            }
            videoExtractor.selectTrack(videoTrack);
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
            // A duration of 0 means unknown and turns off the percent reports, leaving only the
            // final 100.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0L;

            int audioTrack = -1;
            MediaFormat audioFormat = null;
            if (!muteAudio) {
                // A second extractor reads the audio, so its read position is independent of the
                // video extractor; its samples are read only after the video loop ends.
                audioExtractor = new MediaExtractor();
                source.setExtractorSource(audioExtractor);
                audioTrack = findTrack(audioExtractor, "audio/");
                if (audioTrack >= 0) {
                    audioExtractor.selectTrack(audioTrack);
                    audioFormat = audioExtractor.getTrackFormat(audioTrack);
                }
            }

            // The frames are encoded unrotated; the muxer's orientation hint keeps the display
            // rotation. The bounds are compared with the displayed orientation.
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            boolean rotated = rotation == 90 || rotation == 270;
            int boundWidth = rotated ? maxHeight : maxWidth;
            int boundHeight = rotated ? maxWidth : maxHeight;
            // The scale never exceeds 1, so small videos keep their size. Example: 1920 x 1080
            // with rotation 90 is bounded by 720 x 1280, so scale = min(720/1920, 1280/1080) =
            // 0.375. That gives 720 x 405, aligned to 720 x 400 and shown as 400 x 720. Unrotated,
            // the same frames scale by 0.667 to 1280 x 720.
            float scale = Math.min(1f, Math.min((float) boundWidth / width, (float) boundHeight / height));
            int outWidth = alignSize(Math.round(width * scale));
            int outHeight = alignSize(Math.round(height * scale));

            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME_TYPE, outWidth, outHeight);
            // COLOR_FormatSurface tells the encoder that its input arrives through a Surface
            // rather than through byte buffers.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameInterval);

            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME_TYPE);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec allows createInputSurface only between configure and start, hence this
            // order.
            encoderSurface = new EncoderSurface(encoder.createInputSurface());
            // The context stays current on this thread, so every later GL call in the loop must
            // also run on this thread.
            encoderSurface.makeCurrent();
            encoder.start();

            // The frame surface builds its texture in the encoder surface's GL context.
            frameSurface = new VideoFrameSurface();
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // The decoder renders its frames into the frame surface rather than into byte buffers.
            decoder.configure(inputFormat, frameSurface.getSurface(), null, 0);
            decoder.start();

            muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // MediaMuxer needs the orientation hint before start, which is called later, inside
            // the loop.
            muxer.setOrientationHint(rotation);
            // Both stay -1 until the encoder reports its output format and the tracks are added.
            int muxerVideoTrack = -1;
            int muxerAudioTrack = -1;

            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // Starts at -1 so that the first percent, usually 0, is reported.
            int lastPercent = -1;

            // Each pass feeds at most one sample to the decoder, moves at most one decoded frame
            // into the encoder and writes at most one encoded buffer to the muxer. The loop ends
            // only on the encoder's end-of-stream buffer.
            while (!encoderDone) {
                if (!inputDone) {
                    int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                        int size = videoExtractor.readSampleData(inputBuffer, 0);
                        if (size < 0) {
                            // Once the extractor runs out, an empty buffer flagged end-of-stream
                            // is queued and no more input is read.
                            decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inputIndex, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                    }
                }

                if (!decoderDone) {
                    int outputIndex = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                    if (outputIndex >= 0) {
                        // Only buffers with data are rendered; the empty end-of-stream buffer is
                        // released without drawing.
                        boolean render = decoderInfo.size != 0;
                        decoder.releaseOutputBuffer(outputIndex, render);
                        if (render) {
                            frameSurface.awaitFrame();
                            frameSurface.drawFrame();
                            // The decoder's time is in microseconds and EGL wants nanoseconds:
                            // 33333 µs becomes 33333000 ns, so the output keeps the input's
                            // timing.
                            encoderSurface.setPresentationTime(decoderInfo.presentationTimeUs * 1000L);
                            encoderSurface.swapBuffers();
                            if (progressListener != null && durationUs > 0) {
                                // e.g. a frame at 5000000 µs in a 20000000 µs video gives 25;
                                // frames past the stated duration are capped at 100.
                                int percent = (int) Math.min(100L, decoderInfo.presentationTimeUs * 100L / durationUs);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    progressListener.onProgress(percent);
                                }
                            }
                        }
                        if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            decoderDone = true;
                            // With surface input, the end of stream is signalled on the encoder
                            // rather than queued as a buffer; the encoder answers with its own
                            // end-of-stream buffer.
                            encoder.signalEndOfInputStream();
                        }
                    }
                }

                int encoderIndex = encoder.dequeueOutputBuffer(encoderInfo, TIMEOUT_US);
                // The muxer can start only after all its tracks are added, and the video track
                // needs the encoder's actual output format. So both tracks are added and the muxer
                // is started when this event arrives, and a second such event cannot be handled
                // once the muxer has started.
                if (encoderIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (muxerStarted) {
                        throw new IllegalStateException("encoder output format changed twice");
                    }
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        muxerAudioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (encoderIndex >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(encoderIndex);
                    if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config went into the track format already.
                        encoderInfo.size = 0;
                    }
                    // Encoded data arriving before the muxer has started is released unwritten.
                    if (encoderInfo.size != 0 && encoded != null && muxerStarted) {
                        // The buffer is narrowed to its valid bytes before writing.
                        encoded.position(encoderInfo.offset);
                        encoded.limit(encoderInfo.offset + encoderInfo.size);
                        muxer.writeSampleData(muxerVideoTrack, encoded, encoderInfo);
                    }
                    encoder.releaseOutputBuffer(encoderIndex, false);
                    if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoderDone = true;
                    }
                }
            }

            // Audio is written after all of the video, in one pass. Nothing is copied when audio
            // is muted, when there is no audio track, or when the muxer never started.
            if (muxerStarted && muxerAudioTrack >= 0) {
                copySamples(audioExtractor, muxer, muxerAudioTrack, audioFormat);
            }
            if (progressListener != null) {
                progressListener.onProgress(100);
            }
        } finally {
            // Cleanup order is codecs, then the GL surfaces, then the muxer and the extractors;
            // each is released only if it was created.
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (IllegalStateException ignored) {
                    // a codec that failed to start cannot be stopped
                }
                decoder.release();
            }
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (IllegalStateException ignored) {
                    // a codec that failed to start cannot be stopped
                }
                encoder.release();
            }
            if (frameSurface != null) {
                frameSurface.release();
            }
            if (encoderSurface != null) {
                encoderSurface.release();
            }
            if (muxer != null) {
                // stop is called only on a started muxer, because MediaMuxer rejects stop before
                // start.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            }
            videoExtractor.release();
            if (audioExtractor != null) {
                audioExtractor.release();
            }
        }
    }

    /** Copies every sample of the extractor's selected track into the muxer's track. */
    private static void copySamples(MediaExtractor extractor, MediaMuxer muxer, int muxerTrack, MediaFormat format) {
        // Uses the track's stated maximum sample size, else 256 * 1024 = 262144 bytes; the one
        // buffer is reused for every sample.
        int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            // The extractor's sync flag becomes the muxer's key frame flag; other flags are not
            // carried over.
            info.set(0, size, extractor.getSampleTime(),
                    (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            muxer.writeSampleData(muxerTrack, buffer, info);
            extractor.advance();
        }
    }

    /**
     * The encoder's input Surface with an EGL context made for recording, so that GL draws land in
     * the encoder.
     */
    private static class EncoderSurface {
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;

        /**
         * These start as the EGL no-values, and release sets them back.
         */
        private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        private Surface surface;

        EncoderSurface(@NonNull Surface surface) {
            this.surface = surface;
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
                throw new RuntimeException("unable to get EGL14 display");
            }
            int[] version = new int[2];
            // Receives the EGL major version in version[0] and the minor version in version[1].
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                throw new RuntimeException("unable to initialize EGL14");
            }
            // Asks for 8-bit red, green and blue with no alpha, usable by OpenGL ES 2 and
            // recordable into the encoder's Surface.
            int[] attribList = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Only one config is asked for; if none is found, construction ends with an exception.
            if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)
                    || numConfigs[0] == 0) {
                throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
            }
            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            // An OpenGL ES 2 context that shares no objects with any other context.
            eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            checkEglError("eglCreateContext");
            int[] surfaceAttribs = {EGL14.EGL_NONE};
            // The EGL window surface wraps the encoder's input Surface, so each swap hands a frame
            // to the encoder.
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, surfaceAttribs, 0);
            checkEglError("eglCreateWindowSurface");
        }

        void makeCurrent() {
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
        }

        void swapBuffers() {
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            checkEglError("eglSwapBuffers");
        }

        /**
         * Takes nanoseconds and applies to the next swapBuffers, which is why compress sets it
         * just before swapping.
         */
        void setPresentationTime(long nsecs) {
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs);
            checkEglError("eglPresentationTimeANDROID");
        }

        void release() {
            // Unbinds before destroying the surface and context, then frees this thread's EGL
            // state and the display, and finally releases the encoder's input Surface.
            if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                EGL14.eglReleaseThread();
                EGL14.eglTerminate(eglDisplay);
            }
            surface.release();
            eglDisplay = EGL14.EGL_NO_DISPLAY;
            eglContext = EGL14.EGL_NO_CONTEXT;
            eglSurface = EGL14.EGL_NO_SURFACE;
            surface = null;
        }

        private static void checkEglError(String msg) {
            // eglGetError returns the most recent error on this thread, which the message shows in
            // hex.
            int error = EGL14.eglGetError();
            if (error != EGL14.EGL_SUCCESS) {
                throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
            }
        }
    }
}
