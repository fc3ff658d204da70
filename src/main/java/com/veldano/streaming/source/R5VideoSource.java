/*
 * Turns raw camera frames into H.264 packets for an IDataSink. prepareFrame converts a YV12 frame
 * into the layout of the color format picked in configureEncoder. encode throttles to the frame
 * rate, drains finished output through drain, then queues the new frame into the MediaCodec and
 * passes it on to any sub-source. drain takes SPS and PPS from the codec-config buffer into the
 * SDP track, watches the real output bitrate, and splits NAL units larger than 2000 bytes into
 * FU-A fragments before writing each group to the client. configureEncoder must run before encode,
 * because encode and drain use the codec and format it creates; subclasses supply initSource and
 * the preview and start/stop hooks.
 */
package com.veldano.streaming.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;

import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.event.R5FrameListener;
import com.veldano.streaming.event.R5BufferListener;
import com.veldano.streaming.event.R5FormatListener;
import com.veldano.streaming.media.IDataSink;
import com.veldano.streaming.media.IDataSource;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * This class encodes video to H264 and sends it to Red5 via RTP frames. It uses MediaCodec api
 * for encoding.
 *
 */
public abstract class R5VideoSource implements IDataSource
{
    /**
     * tag for logging
     */
    private static String TAG = "R5VideoSource";

    /**
     * Automatically caught type of frame from camera
     */
    protected int frameType = 0;

    /**
     * Codec type to pass frames to
     */
    protected int codecFrameType = 0;

    /**
     * Size of the frame
     */
    protected int frameSize = 0;

    /**
     * MediaCodec
     */
    protected MediaCodec mediaCodec = null;

    /**
     * Format the MediaCodec is configured with
     */
    private MediaFormat format;

    /**
     * Client to write data to
     */
    protected IDataSink client = null;

    /**
     * Width of the frame
     */
    protected int width = 320;

    /**
     * Height of the frame
     */
    protected int height = 240;

    /**
     * SDP track to add streams to
     */
    private volatile SDPTrack sdpTrack = null;

    /**
     * Index of output buffer to read from (no relation to bufferListener)
     */
    private int outputIndex;

    /**
     * Sequence parameter set
     */
    private byte[] sps;

    /**
     * Picture parameter set
     */
    private byte[] pps;

    /**
     * Framerate in FPS
     */
    protected int framerate = 30;

    /**
     * Interval for Keyframes, in seconds
     */
    protected int keyFramerate = 2;

    /**
     * Bitrate
     */
    protected int bitrate = 256;

    /**
     * Whether we are closed
     */
    private boolean closed = false;

    /**
     * Denotes whether the bitrate has changed and needs to be reset for the MediaCodec
     */
    private boolean bitrateResetPending = false;

    /**
     * Whether the codec is ready
     */
    protected boolean videoCodecReady = false;

    /**
     * Whether we are sending blank frames
     */
    protected boolean muted = false;

    /**
     * Whether we are waiting for the first keyframe
     */
    protected boolean waitingForKeyframe = true;

    /**
     * Orientation of the source
     */
    private int orientation = 0;

    /**
     * Whether this sub-source waits for its parent to start encoding
     */
    private boolean waitingForSubSource = false;

    /**
     * Timer for tracking framerate
     */
    private double frameTimer = 0;

    /**
     * Whether the source handles framerate itself
     */
    protected boolean customFrameHandled = false;

    /**
     * For keeping track of keyframe frequency
     */
    int keyframeCounter = 0;

    /**
     * Sub-source for passing the encoded data to another format for consumption
     */
    private R5VideoSource subSource;

    /**
     * Sub-source needs this
     */
    R5FormatListener formatListener = null;

    /**
     * Sub-source needs this
     */
    R5BufferListener bufferListener = null;

    /**
     * Gives the same result as YV12toYUV420Planar, which swaps the V and U planes so the output is
     * in I420 order (Y, U, V).
     */
    public static byte[] SwapYV12toI420(byte[] yv12bytes, byte[] i420bytes, int width, int height) {
        return YV12toYUV420Planar(yv12bytes, i420bytes, width, height);
    }

    /**
     * Copies the Y plane unchanged, then interleaves chroma with U first and V second. YV12 stores
     * the V plane before the U plane. For 320x240, frameSize is 76800 and qFrameSize is 19200, so
     * a tightly packed input is 115200 bytes long.
     */
    public static byte[] YV12ToSemiPlanar(byte[] yv12bytes, byte[] nv12bytes, int width, int height) {

        final int frameSize = width * height, qFrameSize = frameSize / 4;

        System.arraycopy(yv12bytes, 0, nv12bytes, 0, frameSize); // Y

        // The input length equals Y plus two quarter-size planes only when the chroma rows have no
        // padding, so the planes can be read as flat runs.
        if (yv12bytes.length == qFrameSize * 2 + frameSize) {
            for (int i = 0; i < qFrameSize; i++) {
                // The V plane starts at frameSize and the U plane one quarter plane later. Each U
                // sample goes to the even output slot and its V sample to the odd slot after it.
                nv12bytes[frameSize + i * 2] = yv12bytes[frameSize + i + qFrameSize]; // Cb (U)
                nv12bytes[frameSize + i * 2 + 1] = yv12bytes[frameSize + i]; // Cr (V)
            }
        } else {
            // chroma rows are padded to a 16 byte stride
            int halfWidth = width / 2;
            // Pads each chroma row up to a multiple of 16 bytes. For width 176, halfWidth is 88,
            // 88 % 16 is 8, so padding is 8 and each input chroma row takes 96 bytes.
            int r = halfWidth % 16;
            int padding = (r == 0) ? 0 : 16 - r;
            int halfHeight = height / 2;
            // The padded V plane is larger than a quarter frame, so the U plane begins after it.
            // For 176x144 this is 6336 + 8 * 72 = 6912 bytes.
            int vPlaneSize = qFrameSize + padding * halfHeight;
            int outIndex = 0;
            int inIndex = 0;
            for (int row = 0; row < halfHeight; row++) {
                for (int col = 0; col < halfWidth; col++) {
                    nv12bytes[frameSize + outIndex * 2] = yv12bytes[frameSize + vPlaneSize + inIndex]; // Cb (U)
                    nv12bytes[frameSize + outIndex * 2 + 1] = yv12bytes[frameSize + inIndex]; // Cr (V)
                    outIndex++;
                    inIndex++;
                }
                // Only the input index skips the row padding, so the output chroma rows come out
                // packed with no gaps.
                inIndex += padding;
            }
        }
        return nv12bytes;
    }

    /**
     * Same layout work as YV12ToSemiPlanar, but V goes first in each pair and U second. This NV21
     * copy is what the frame listener path in encode feeds to YuvImage.
     */
    public static byte[] YV12toNV21(final byte[] yv12bytes, byte[] nv21bytes, final int width, final int height) {

        final int frameSize = width * height, qFrameSize = frameSize / 4;

        System.arraycopy(yv12bytes, 0, nv21bytes, 0, frameSize); // Y

        if (yv12bytes.length == qFrameSize * 2 + frameSize) {
            for (int i = 0; i < qFrameSize; i++) {
                nv21bytes[frameSize + i * 2] = yv12bytes[frameSize + i]; // Cr (V)
                nv21bytes[frameSize + i * 2 + 1] = yv12bytes[frameSize + i + qFrameSize]; // Cb (U)
            }
        } else {
            // chroma rows are padded to a 16 byte stride
            int halfWidth = width / 2;
            int r = halfWidth % 16;
            int padding = (r == 0) ? 0 : 16 - r;
            int halfHeight = height / 2;
            int vPlaneSize = qFrameSize + padding * halfHeight;
            int outIndex = 0;
            int inIndex = 0;
            for (int row = 0; row < halfHeight; row++) {
                for (int col = 0; col < halfWidth; col++) {
                    nv21bytes[frameSize + outIndex * 2] = yv12bytes[frameSize + inIndex]; // Cr (V)
                    nv21bytes[frameSize + outIndex * 2 + 1] = yv12bytes[frameSize + vPlaneSize + inIndex]; // Cb (U)
                    outIndex++;
                    inIndex++;
                }
                inIndex += padding;
            }
        }
        return nv21bytes;
    }

    /**
     * Produces NV12 through YV12ToSemiPlanar, so the TI packed format and plain semi-planar give
     * identical bytes.
     */
    public static byte[] YV12toYUV420PackedSemiPlanar(final byte[] yv12bytes, byte[] i420bytes, final int width, final int height) {
        /*
         * COLOR_TI_FormatYUV420PackedSemiPlanar is NV12
         * We convert by putting the corresponding U and V bytes together (interleaved).
         */
        return YV12ToSemiPlanar(yv12bytes, i420bytes, width, height);

    }

    /**
     * Builds I420 by copying Y, then the U plane (found after V in YV12), then the V plane. With
     * padded input, uvLength grows to the padded plane size: for 176x144 it goes from 6336 to
     * 6912. The copied planes then keep the input's row padding.
     */
    public static byte[] YV12toYUV420Planar(byte[] yv12bytes, byte[] i420bytes, int width, int height) {

        int yLength = width * height;

        int uvLength = yLength / 4;
        // A length other than a tight Y + U + V layout is taken to mean chroma rows padded to a
        // 16-byte stride.
        if (yv12bytes.length != (uvLength * 2 + yLength)) {
            int extraWidth = width / 2;
            int r = (extraWidth % 16);
            int padding = (r == 0) ? 0 : (16 - r);

            uvLength += padding * (height / 2);

        }

        System.arraycopy(yv12bytes, 0, i420bytes, 0, yLength);

        System.arraycopy(yv12bytes, yLength + uvLength, i420bytes, yLength, uvLength);

        System.arraycopy(yv12bytes, yLength, i420bytes, yLength + uvLength, uvLength);

        return i420bytes;
    }

    /**
     * Does no setup; dimensions, codec and format are set in configureEncoder.
     */
    public R5VideoSource()
    {

    }

    /**
     * Find a video encoder for the given mime type
     * @param mimeType
     * @return
     */
    private static MediaCodecInfo findEncoder(String mimeType)
    {
        // Walks every codec the device lists, skips decoders, and returns the first encoder whose
        // supported types match the mime type, ignoring case. Returns null when none matches.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++)
        {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder())
            {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++)
            {
                if (types[j].equalsIgnoreCase(mimeType))
                {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * Create our sub-source
     * @param bitrate
     */
    public void InitSubSource(int bitrate)
    {
        // The sub-source gets this source's size, frame rate and keyframe interval. The bitrate
        // argument is multiplied by 1000 (for example 512 becomes 512000). Because
        // customFrameHandled is true, the sub-source skips its own throttle, since it is fed from
        // this source's already throttled encode. waitingForSubSource holds back its input
        // queueing until this source's encode clears the flag.
        subSource = new NullPreviewVideoSource(this);
        subSource.configureEncoder(this.width, this.height, this.framerate, this.keyFramerate, bitrate * 1000);
        subSource.customFrameHandled = true;
        subSource.waitingForSubSource = true;
        subSource.framerate = framerate;
        subSource.formatListener = new ChainedFormatListener(this, this);
        subSource.bufferListener = new ChainedSampleListener(this, this);
    }

    /**
     * Notifies the MediaCodec that a keyframe is needed
     */
    public void RequestKeyFrame()
    {

        // The sync-frame request parameter only exists from API 19, so on older devices this call
        // does nothing. Resetting keyframeCounter restarts the emulated keyframe timing in drain.
        if (Build.VERSION.SDK_INT >= 19)
        {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mediaCodec.setParameters(params);
            keyframeCounter = 0;
        }
    }

    /**
     * Null until configureEncoder runs. setBitrate and the bitrate check in drain both change it,
     * and encode rebuilds the codec from it.
     */
    MediaFormat getFormat()
    {
        return format;
    }

    /**
     * Sets codecFrameType to -1 as a marker that stays only when the encoder lists no color
     * formats. initSource runs after the new dimensions are stored and before any codec exists. A
     * missing AVC encoder ends the whole process. A failed start leaves mediaCodec null, and
     * encode then returns early.
     */
    void configureEncoder(int width, int height, int framerate, int keyFramerate, int bitrate)
    {
        codecFrameType = -1;

        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.keyFramerate = keyFramerate;
        this.initSource();


        MediaCodecInfo mediaCodecInfo = findEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);
        if (mediaCodecInfo == null)
        {
            Log.e("AvcEncoder", "FATAL: no avc encoder");
            System.exit(1);
            return;
        }

        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, this.framerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, this.keyFramerate);

        MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // Only logs the supported profiles and levels; it does not change the format.
        for(MediaCodecInfo.CodecProfileLevel level : capabilitiesForType.profileLevels) {
            Log.d("Codecs", "\tProfile " + level.profile);
            Log.d("Codecs", "\tLevel " + level.level);
        }

        // A planar, semi-planar or TI packed semi-planar format stops the search at once. Any
        // other format overwrites the choice and the search goes on, so the last listed format
        // wins when no preferred one exists. An empty list leaves codecFrameType at -1 and no
        // color format set.
        for (int c : capabilitiesForType.colorFormats)
        {
            if (c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar || c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
            {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, c);
                codecFrameType = c;
                break;
            }
            if (c == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar)
            {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, c);
                codecFrameType = c;
                break;
            }
            // otherwise keep the latest format and look for a preferred one
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, c);
            codecFrameType = c;
        }
        Log.d("Codecs", "choosen color format " + Integer.toHexString(codecFrameType));

        try
        {
            // The encoder is created again by mime type rather than from the MediaCodecInfo
            // inspected above.
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        }
        catch (Exception e)
        {
            // The failure is logged and not rethrown; callers learn of it only through mediaCodec
            // being null.
            Log.e("Codecs", "video codec failed to start", e);
            if (mediaCodec != null)
            {
                mediaCodec.release();
                mediaCodec = null;
            }
            return;
        }

        Log.d("Codecs", "video codec started.");
    }

    /**
     * Whether the encoder was found to treat the bitrate as Kbps
     */
    private boolean bitrateMishandled = false;
    /**
     * Low-pass filtered output bitrate in bits per second, used in drain to spot an encoder that
     * reads the bitrate as Kbps.
     */
    private double measuredBitrate = 0;
    /**
     * Start, in milliseconds from System.nanoTime, of the current measuring window.
     */
    private double bitrateWindowStart = 0;
    /**
     * Encoded bytes counted since bitrateWindowStart.
     */
    private long bytesInWindow = 0;

    /**
     * Setting closed first makes the drain loop in encode stop. When the codec is already null the
     * method returns before the sub-source is closed. Errors are printed, not thrown.
     */
    public void close()
    {
        try
        {
            closed = true;
            if(mediaCodec == null)
                return;
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;

            if (subSource != null) {
                subSource.close();
                subSource.formatListener = null;
                subSource.bufferListener = null;
                subSource = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drain the MediaCodec's buffers, this will run until there are no complete buffers left
     * @return
     */
    public boolean drain()
    {

        try
        {

            // Each call dequeues at most one output buffer, waiting up to 100 microseconds. A true
            // result tells encode's loop to call again; false ends that loop.
            ByteBuffer[] encoderOutputBuffers = mediaCodec.getOutputBuffers();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            outputIndex = mediaCodec.dequeueOutputBuffer(info, 100);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
            {
                return false;
            }
            else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
            {
                // Returning true makes the next call fetch the new buffer array at the top.
                mediaCodec.getOutputBuffers();
                Log.d(TAG, "decoder output buffers changed");
                return true;
            }
            else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
            {
                MediaFormat outFormat = mediaCodec.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + outFormat);
                return true;
            }
            else if (outputIndex < 0)
            {
                Log.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + outputIndex);
                return false;
            }

            // The array was fetched before dequeueing, so the index refers to it.
            ByteBuffer data = encoderOutputBuffers[outputIndex];
            if(data == null)
            {
                Log.d(TAG, "encoderOutputBuffer " + outputIndex + " was null");
                return false;
            }


            if (info.size != 0)
            {
                // Skips the first 4 bytes, taken to be the start code, so dataBytes begins at the
                // NAL header. A 1004-byte buffer yields 1000 bytes.
                data.position(info.offset + 4);
                data.limit(info.offset + info.size);

                byte[] dataBytes = new byte[info.size - 4];

                data.get(dataBytes);

                // Only a source without its own sub-source feeds the chained listeners. In the
                // chain set up by InitSubSource, that is the sub-source reporting back to its
                // parent. The format listener fires once and is then cleared; the buffer listener
                // gets every buffer, config buffers included.
                if(subSource == null) {
                    // The sub source needs these also
                    if (formatListener != null) {
                        formatListener.onFormat(mediaCodec.getOutputFormat());
                        formatListener = null;
                    }
                    if (bufferListener != null) {
                        bufferListener.onBuffer(data, info);
                    }
                }

                // The config buffer holds SPS, a 4-byte start code, then PPS. The scan looks for a
                // start code followed by NAL type 8. Bytes before it become sps and bytes after it
                // pps. Without a match, both keep their earlier values.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                {
                    // search for the two 0x00000001 separators, the sps and pps are inside
                    byte lastByte = dataBytes[0];

                    for (int index = 1; index < dataBytes.length; index++)
                    {
                        // Keeps index + 4 inside the array for the five-byte check.
                        if (index < dataBytes.length - 4)
                        {
                            if (dataBytes[index] == 0x00 &&
                                    dataBytes[index + 1] == 0x00 &&
                                    dataBytes[index + 2] == 0x00 &&
                                    dataBytes[index + 3] == 0x01)
                            {
                                // Is it sps or pps?
                                if ((dataBytes[index + 4] & 0x1F) == 8)
                                {
                                    sps = new byte[index];
                                    System.arraycopy(dataBytes, 0, sps, 0, sps.length);

                                    pps = new byte[dataBytes.length - index - 4];
                                    System.arraycopy(dataBytes, index + 4, pps, 0, pps.length);
                                    break;
                                }
                            }
                        }
                    }

                    String spsB64 = Base64.encodeToString(sps, Base64.NO_WRAP);
                    String ppsB64 = Base64.encodeToString(pps, Base64.NO_WRAP);

                    System.out.println(spsB64.toString());
                    System.out.println(ppsB64.toString());

                    // Only the first config buffer marks the codec ready, tells the client, and
                    // stores "sps,pps" in Base64 as sprop-parameter-sets. setSDPTrack must have
                    // been called before that point.
                    if(!videoCodecReady)
                    {
                        videoCodecReady = true;
                        if (client != null)
                        {
                            client.videoCodecReady();
                        }

                        sdpTrack.fmtp.parameters.put("sprop-parameter-sets", spsB64 + "," + ppsB64);
                    }
                }
                else
                {
                    // A gap over 500 ms starts a new window and zeroes the estimate. Once a window
                    // passes 200 ms, its rate is blended 5% into the estimate. With a 256000
                    // setting, a window at 8000000 bps gives 400000 from zero, which is above
                    // 384000 (1.5 times 256000). The flag then trips, the bitrate becomes 256, and
                    // measuring stops for good.
                    if(!bitrateMishandled) {
                        double nowMS = System.nanoTime() / 1000000.0;
                        if (nowMS - bitrateWindowStart > 500) {
                            bitrateWindowStart = nowMS;
                            measuredBitrate = 0;
                        }

                        bytesInWindow += info.size;
                        if (nowMS - bitrateWindowStart > 200) {
                            measuredBitrate = (bytesInWindow * 8 / ((nowMS - bitrateWindowStart) / 1000.0)) * 0.05 + measuredBitrate * 0.95; //low-pass filter
                            bytesInWindow = 0;
                            bitrateWindowStart = nowMS;
                            bitrateMishandled = measuredBitrate > bitrate * 1.5;
                            if (bitrateMishandled) {
                                // the encoder treats the bitrate as Kbps, so supply it that way
                                Log.d(TAG, "Bitrate is being mishandled (" + measuredBitrate + "bps vs " + bitrate + "), resetting to supplying Kbps instead of bps.");
                                bitrate /= 1000;
                                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                                // This buffer is dropped unsent, so it is released here before the
                                // early return. bitrateResetPending makes the next encode rebuild
                                // the codec with the lowered bitrate.
                                mediaCodec.releaseOutputBuffer(outputIndex, false);
                                outputIndex = -4;
                                bitrateResetPending = true;
                                return false;
                            }
                        }
                    }

                    if (client != null)
                    {

                        // One group holds the packets of one NAL unit plus its timestamp; the
                        // client only gets it whole.
                        IDataSink.PacketDataGroup packetGroup = new IDataSink.PacketDataGroup();

                        IDataSink.PacketData packetData;

                        // Check if its a keyframe
                        if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0)
                        {
                            // need to scan for NAL header again
                            if ((dataBytes[0] & 0x1F) == 7)
                            {
                                // search for the start code of the IDR slice
                                for (int index = 1; index < dataBytes.length; index++)
                                {
                                    if (index < dataBytes.length - 4)
                                    {
                                        if (dataBytes[index] == 0x00 &&
                                                dataBytes[index + 1] == 0x00 &&
                                                ((dataBytes[index + 2] == 0x00 &&
                                                        dataBytes[index + 3] == 0x01 &&
                                                        (dataBytes[index + 4] & 0x1F) == 5) ||
                                                        (dataBytes[index + 2] == 0x01 &&
                                                                (dataBytes[index + 3] & 0x1F) == 5)))
                                        {

                                            byte[] nalUnit = new byte[dataBytes.length - index - (dataBytes[index + 2] == 0x01 ? 3 : 4)];
                                            System.arraycopy(dataBytes, index + (dataBytes[index + 2] == 0x01 ? 3 : 4), nalUnit, 0, nalUnit.length);

                                            dataBytes = nalUnit;

                                            packetGroup.setKey(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // nri is bits 5-6 of the NAL header and type its low five bits; both are
                        // reused in fragment headers.
                        int nri = (int) ((dataBytes[0] >> 5) & 3);
                        int type = (int) dataBytes[0] & 0x1F;

                        // An IDR slice (type 5) marks the group as key even without the codec's
                        // keyframe flag, and restarts the keyframe count.
                        if(type==5)
                        {
                            keyframeCounter = 0;
                            packetGroup.setKey(true);
                        }
                        if(packetGroup.isKeyFrame())
                        {
                            waitingForKeyframe = false;
                        }

                        // The old counter value is compared before it is incremented. At 2 seconds
                        // and 30 fps the limit is 60, so a sync frame is requested on the 62nd
                        // frame since the last reset. Before the first keyframe the limit is 10.
                        if(Build.VERSION.SDK_INT >= 19) {
                            //emulate key frame request
                            if (keyframeCounter++ > (waitingForKeyframe ? 10 : keyFramerate*framerate)) {
                                RequestKeyFrame();
                                keyframeCounter = 0;
                            }
                        }

                        // NAL units longer than this many bytes are split into fragments; shorter
                        // ones go out in one packet.
                        final int MAX_PACKET_SIZE = 2000;

                        // Do we need to fragment?
                        if (dataBytes.length > MAX_PACKET_SIZE) {

                            // (length - 1) / 1999 is the number of full-size fragments taken from
                            // the pool below. For 5000 bytes that is 2: bytes 1-1999 and
                            // 2000-3998. The last 1002 bytes go into an exact-size array.
                            PacketBufferPool.ensureCapacity((dataBytes.length - 1) / (MAX_PACKET_SIZE - 1));

                            // Fragmented as FU-A

                            // Find fragment size and first fragment size
                            int fragment = MAX_PACKET_SIZE - 1;
                            // Send data in MTU size chunks
                            int next = 1;

                            // The indicator keeps the original NRI with type 28. The original
                            // header byte itself is not copied, because next starts at 1; its type
                            // travels in each fragment header.
                            byte indicatorByte = (byte) (nri << 5 | 28);

                            packetData = new IDataSink.PacketData();
                            packetData.outData = PacketBufferPool.nextBuffer();

                            packetData.outData[0] = indicatorByte;
                            // 0x80 sets the start bit on the first fragment.
                            packetData.outData[1] = (byte) (0x80 | type);

                            System.arraycopy(dataBytes, next, packetData.outData, 2, fragment);

                            packetGroup.packets.add(packetData);

                            int start = next + fragment;

                            while (start < dataBytes.length)
                            {
                                // Compute remaining data
                                int remaining = dataBytes.length - start;

                                packetData = new IDataSink.PacketData();

                                // Check if it remains more data than chunk_size
                                if (remaining > fragment)
                                {
                                    // middle fragment
                                    packetData.outData = PacketBufferPool.nextBuffer();

                                    packetData.outData[0] = indicatorByte;

                                    // Middle fragments carry neither start nor end bit.
                                    packetData.outData[1] = (byte) (0 | type);

                                    System.arraycopy(dataBytes, start, packetData.outData, 2, fragment);

                                    packetGroup.packets.add(packetData);

                                    start += fragment;
                                    continue;
                                }

                                // last fragment, carries the end bit
                                packetData.outData = new byte[remaining + 2];

                                packetData.outData[0] = indicatorByte;

                                // 0x40 sets the end bit. Source and timestamp are set only here,
                                // just before the whole group is written.
                                packetData.outData[1] = (byte) (0x40 | type);

                                System.arraycopy(dataBytes, start, packetData.outData, 2, remaining);

                                packetGroup.source = this;
                                packetGroup.packets.add(packetData);
                                packetGroup.timeUS = info.presentationTimeUs;
                                client.write(packetGroup);
                                break;
                            }
                        } else
                        // Unfragmented case
                        {
                            packetData = new IDataSink.PacketData();
                            // Fits in one packet, so the whole NAL unit, header included, is sent
                            // as a single packet.
                            packetData.outData = dataBytes.clone();

                            packetGroup.source = this;
                            packetGroup.packets.add(packetData);
                            packetGroup.timeUS = info.presentationTimeUs;
                            client.write(packetGroup);
                        }
                    }
                }
            }

            // Every dequeued buffer that is handled is released here. -4 marks that no output
            // buffer is held. End of stream stops the drain loop.
            mediaCodec.releaseOutputBuffer(outputIndex, false);
            outputIndex = -4;

            if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
            {
                return false;
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Frame listener
     */
    private R5FrameListener frameListener;

    /**
     * NV21 formatted version of frame
     */
    private byte[] nv21Frame;

    /**
     * RGB version of last frame
     */
    private byte[] rgbFrame;

    public byte[] lastFrame;

    /**
     * Main loop for encoding, called whenever the frame is ready
     * @param data  Raw frame data to encode
     * @param pts   Time stamp of the frame
     * @param formatChanged     Whether the encoder must be reset
     */
    public synchronized void encode(byte[] data, long pts, boolean formatChanged)
    {

        // For the first 31 calls frameTimer is a plain counter and frames pass. On the 31st call
        // it becomes a millisecond timestamp. After that, frames arriving before the next slot are
        // dropped, and each accepted frame moves the slot forward by exactly 1000 / framerate ms
        // (33.3 ms at 30 fps), which holds the average rate.
        if (!customFrameHandled) {
            long now = System.currentTimeMillis();
            if (frameTimer < 31) {
                frameTimer++;
                if (frameTimer > 30) {
                    frameTimer = now;
                }
            } else {
                if (now - frameTimer < 1000.0 / framerate) {
                    return;
                }
                frameTimer += 1000.0 / framerate;
            }
        }


        // Reads nv21Frame, which prepareFrame fills only while a listener is set. The NV21 frame
        // is compressed to JPEG at quality 50, decoded to a Bitmap, and packed as 3 bytes per
        // pixel (R, G, B) into a reused array.
        if (frameListener != null) {
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            YuvImage yuvimage = new YuvImage(nv21Frame, ImageFormat.NV21, width, height, null);
            Rect rect = new Rect(0, 0, width, height);
            yuvimage.compressToJpeg(rect, 50, outstr);
            Bitmap bmp = BitmapFactory.decodeByteArray(outstr.toByteArray(), 0, outstr.size());

            //converting bitmap to byte[]
            int[] pixels = new int[width*height];
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);
            if (rgbFrame == null)
                rgbFrame = new byte[width * height * 3];
            for (int i = 0; i < pixels.length; i++) {
                rgbFrame[i * 3] = (byte)Color.red(pixels[i]);
                rgbFrame[i * 3 + 1] = (byte)Color.green(pixels[i]);
                rgbFrame[i * 3 + 2] = (byte)Color.blue(pixels[i]);
            }

            frameListener.onBytesReceived(rgbFrame, width, height);
        }

        try
        {
            // Drain any encoded output before queueing the next frame
            while (!closed)
            {
                // Drains all finished output before new input, so output buffers do not pile up
                // while input is queued.
                if (!drain())
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            return;
        }

        if (closed)
        {
            return;
        }

        // If we're somehow sending encoding frames before a connection is made
        if(videoCodecReady && (waitingForSubSource ||
                (client != null && !client.networkIsReady())))
        {
            return;
        }

        if (subSource != null) {
            // Reaching this point releases the sub-source's hold, so both encoders start queueing
            // together.
            subSource.waitingForSubSource = false;
        }

        try
        {
            if (mediaCodec == null)
            {
                return;
            }

            // The codec is rebuilt from format, which already carries any change from setBitrate
            // or the Kbps correction in drain. The pending flag clears only after a successful
            // restart.
            if (formatChanged || bitrateResetPending)
            {
                Log.d("VCodec", "Resetting encoding");
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
                // Re-create the MediaCodec object and configure it for the new format.
                try {
                    mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    mediaCodec.start();
                } catch (Exception e) {
                    Log.e("VCodec", "video codec failed to restart", e);
                    if (mediaCodec != null) {
                        mediaCodec.release();
                        mediaCodec = null;
                    }
                    return;
                }
                bitrateResetPending = false;
            }

            // Waits up to 10 microseconds; with no free input buffer the frame is dropped.
            int bufferIndex = mediaCodec.dequeueInputBuffer(10);

            if (bufferIndex >= 0)
            {

                ByteBuffer[] encoderInputBuffers = mediaCodec.getInputBuffers();

                ByteBuffer buffer = encoderInputBuffers[bufferIndex];

                buffer.clear();

                // Setting the limit to the frame length makes put write exactly the frame's bytes.
                buffer.limit(data.length);


                if (buffer.limit() > data.length)
                {
                    return;
                }
                else
                {
                    buffer.put(data);
                    mediaCodec.queueInputBuffer(bufferIndex, 0, data.length, pts, 0);
                }
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }

        if (subSource != null)
        {
            // The sub-source gets the same raw frame and timestamp, and its own encode skips
            // throttling.
            subSource.encode(data, pts, formatChanged);
        }
    }

    /**
     * The value can be divided by 1000 after drain's Kbps correction.
     */
    public int getBitrate()
    {
        return this.bitrate;
    }

    public IDataSink getClient()
    {
        return client;
    }

    public float getDisplayAspect()
    {
        // Float division: 320 / 240 gives about 1.333.
        return (float) width / height;
    }

    public int getFrameSize()
    {
        // This class never assigns frameSize, so it stays 0 unless a subclass sets it.
        return frameSize;
    }

    public int getFramerate()
    {
        return this.framerate;
    }

    public int getHeight()
    {
        return this.height;
    }

    public int getKeyFramerate()
    {
        return this.keyFramerate;
    }

    @Override
    public String getName()
    {
        return "H264 Encoder";
    }

    public int getOrientation()
    {
        return orientation;
    }

    @Override
    public SDPTrack getSDPTrack()
    {
        return sdpTrack;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * Subclass hook called by configureEncoder after dimensions, bitrate and rates are stored and
     * before the encoder is looked up.
     */
    protected abstract void initSource();

    public boolean isMuted() {
        return muted;
    }

    /**
     * Writes into dest only when frameType is YV12 and configureEncoder has set codecFrameType.
     * Both semi-planar formats get NV12 interleaving; planar and any other format get I420. While
     * muted, dest is filled with zeros and the NV21 copy for the listener is not refreshed.
     */
    public void prepareFrame(byte[] src, byte[] dest) {
        if (codecFrameType != 0 && this.frameType == ImageFormat.YV12)
        {
            if (muted) {
                for (int i = 0; i < dest.length; i++) {
                    dest[i] = 0;
                }
                return;
            }

            if (codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
                YV12toYUV420PackedSemiPlanar(src, dest, this.width, this.height);
            }
            else if (codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                YV12ToSemiPlanar(src, dest, this.width, this.height);
            }
            else if (codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                YV12toYUV420Planar(src, dest, this.width, this.height);
            }
            else  {
                SwapYV12toI420(src, dest, this.width, this.height);
            }


            // get the frame data for processing
            if (frameListener != null) {
                // Sized from the first source frame and reused afterwards.
                if (nv21Frame == null)
                    nv21Frame = new byte[src.length];
                YV12toNV21(src, nv21Frame, width, height);
            }
        }
    }

    /**
     * Takes bits per second, the same unit the format uses. The pending flag makes the next encode
     * rebuild the codec with the new value.
     */
    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
        if (format != null)
        {
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        }
        bitrateResetPending = true;
    }

    public void setClient(IDataSink client)
    {
        this.client = client;
    }

    public void setFrameListener(R5FrameListener listener) {
        frameListener = listener;
    }

    public void setFrameType(int frameType)
    {
        this.frameType = frameType;
    }

    /**
     * Affects the throttle in encode and the keyframe limit in drain at once. The codec's format
     * changes only when configureEncoder runs again.
     */
    public void setFramerate(int framerate)
    {
        this.framerate = framerate;
    }

    /**
     * Used by the frame converters and the listener path at once; the codec format changes only on
     * the next configureEncoder.
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setKeyFramerate(int keyFramerate)
    {
        this.keyFramerate = keyFramerate;
    }

    /**
     * While muted, prepareFrame writes zero bytes instead of converting the frame.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    /**
     * Subclass hook that attaches a preview surface.
     */
    public abstract void setPreviewDisplay(SurfaceHolder holder);

    @Override
    public void setSDPTrack(SDPTrack sdpTrack)
    {
        // Must be set before drain sees the first codec-config buffer, since sprop-parameter-sets
        // is written into this track then.
        this.sdpTrack = sdpTrack;
    }

    /**
     * Create the surface and start the mediacodec going
     */
    public abstract void startEncoding();

    /**
     * Subclass hook that stops the frame supply started by startEncoding.
     */
    public abstract void stopEncoding();

    /**
     * Used by the frame converters and the listener path at once; the codec format changes only on
     * the next configureEncoder.
     */
    public void setWidth(int width)
    {
        this.width = width;
    }
}
