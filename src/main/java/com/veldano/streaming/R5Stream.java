/*
 * Java side of a native streaming session that either publishes local camera and microphone media
 * or subscribes to a remote stream. play and publish set streamMode, mark the stream in use,
 * prepare audio or preview, and start license validation and worker threads. Protected callbacks
 * such as onConfigurationStatus update the network flags and pass events on to the listener, the
 * RPC client object, the frame listener or the playback audio handler. When publishing, write and
 * sendBlankAudio frame RTP packets for RTSP interleaved transport and hand them to queue_payload.
 * stop() tears down according to streamMode, and _streamInUse keeps a second play or publish from
 * starting while a session is active.
 */
package com.veldano.streaming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceView;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.core.PacketHeader;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.core.SessionDescription;
import com.veldano.streaming.core.rtp.types.PayloadType;
import com.veldano.streaming.core.rtp.types.UInt16;
import com.veldano.streaming.core.rtp.types.UInt32;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5FrameListener;
import com.veldano.streaming.event.R5PlaybackAudioHandler;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.media.IDataSource;
import com.veldano.streaming.media.R5AudioController;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.source.R5Publisher;
import com.veldano.streaming.source.R5VideoSource;

import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A stream attached to an R5Connection, used to publish or subscribe.
 */
public class R5Stream {

    public static int LOG_LEVEL_DEBUG = 0;
    public static int LOG_LEVEL_INFO = 1;
    public static int LOG_LEVEL_WARN = 2;
    public static int LOG_LEVEL_ERROR = 3;

    static {
        // The native library must be loaded before any of the native methods declared below are
        // called, so it is loaded once when the class is first initialised.
        System.loadLibrary("red5streaming");
    }

    private static String logTag = "R5Stream";
    /**
     * Set on CONNECTED and cleared on DISCONNECTED in onConfigurationStatus.
     */
    protected boolean _networkIsReady;
    /**
     * Set on START_STREAMING and cleared on DISCONNECTED; getNetworkIsReady reports this flag.
     */
    protected boolean _networkIsSending;
    protected long nativeHandle;
    protected R5Publisher publisher;
    protected R5Microphone mic;

    protected R5FrameListener frameListener;
    protected R5PlaybackAudioHandler playbackAudioHandler;
    protected R5ConnectionListener listener;
    /**
     * Guards startSubscription and startPublishing against running twice; it is set when either
     * starts and cleared by stop() or by a CLOSE event.
     */
    protected boolean _streamInUse = false;
    public R5Connection connection;
    public Object client;

    double smoothedBitrate = 0;
    protected boolean sdkValidationFailed = false;
    private R5VideoSource videoSource;
    public R5AudioController audioController;
    private int scaleMode = 0;
    /**
     * Chooses the branches taken by stop, getStreamImage, getScaleMode, setScaleMode and local
     * recording; it is Idle until play or publish and returns to Idle after a subscription stops
     * or a publisher flush-empty callback arrives.
     */
    private StreamMode streamMode = StreamMode.Idle;

    /**
     * Map key read by beginLocalRecordingWithProperties; its value is cast to Integer, so it must
     * be an Integer bitrate.
     */
    static final public String AudioBitrateKey = "R5AudioBitrateLocalRecord";
    static final public String VideoBitrateKey = "R5VideoBitrateLocalRecord";

    /**
     * Links both ways: the connection's stream field is pointed back at this instance, and a new
     * R5Publisher is created for every stream.
     */
    public R5Stream(R5Connection c) {
        connection = c;
        connection.stream = this;
        publisher = new R5Publisher(this);
        audioController = R5AudioController.getInstance();
    }
    

    /**
     * Static entry point that forwards a shared object name and its JSON payload straight to
     * R5SharedObject.so_cb.
     */
    protected static void so_cb(String so_name, String jsonData)
    {
    	R5SharedObject.so_cb(so_name, jsonData);
    }

    public void removeListener() {
        this.listener = null;
    }

    public R5ConnectionListener getListener() {
        return listener;
    }

    static public class R5Stats {
        public long pkts_sent;
        public long pkts_received;
        public long pkts_video_dropped;
        public long pkts_audio_dropped;
        public int nb_audio_frames;
        public int nb_video_frames;
        public long total_bytes_sent;
        public long total_bytes_received;
        public float publish_bitrate;
        public float subscribe_bitrate;
        public float subscribe_latency;
        public float bitrate_sent_smoothed;
        public float bitrate_received_smoothed;
        public float buffered_time;
        public int subscribe_queue_size;
        public long socket_queue_size;
        public long publish_pkts_dropped;
    }

    public static class StreamConfiguration {
        public String license_key;
        public String bundle_id;
        public String domain;
        public String context_path;
        public int port;
        public String stream_name;
        public int sample_rate;
        public double stream_buffer_time;
        public double buffer_time;
        public String parameters;
        public String record_type;
        public String sdp_body;
        public String[] setups;

        /**
         * Copies host, port, context, license, bundle, stream name, buffer times and parameters
         * from the connection's configuration; a null parameters string becomes empty so the
         * native side always gets a string.
         */
        public StreamConfiguration(SessionDescription sd, R5Stream stream) {
            R5Configuration conf = stream.connection.getConfiguration();

            this.domain = conf.getHost();
            this.port = conf.getPort();
            this.context_path = conf.getContextName();
            this.license_key = conf.getLicenseKey();
            this.bundle_id = conf.getBundleID();
            this.stream_name = conf.getStreamName();
            this.buffer_time = conf.getBufferTime();
            this.stream_buffer_time = conf.getStreamBufferTime();
            this.parameters = conf.getParameters();
            this.sample_rate = stream.audioController.sampleRate;
            if (this.parameters == null)
                this.parameters = "";
            // With a session description, one SETUP request is built per track, and record_type
            // stays null; only the no-description branch sets record_type to "live".
            if (sd != null) {
                setups = new String[sd.tracks.size()];
                sdp_body = sd.toString();
                int chan = 0;
                int trackIdx = 0;
                for (Iterator<SDPTrack> i = sd.tracks.iterator(); i.hasNext(); ) {
                    SDPTrack track = i.next();
                    // Each track gets an interleaved RTP/RTCP channel pair
                    track.rtpChannel = chan++;
                    track.rtcpChannel = chan++;
                    // Only the first control entry of each track is used; a track with an empty
                    // controls list would throw here.
                    String controlStr = (String) track.controls.get(0);
                    String setupStr = "SETUP rtsp://" + domain + "/" + context_path + "/" + stream_name + "/" + controlStr
                            + " RTSP/1.0\r\nTransport: rtp/avp/tcp; interleaved=" + track.rtpChannel + "-" + track.rtcpChannel + "\r\n\r\n";
                    setups[trackIdx++] = setupStr;
                }

            }
            else {
                sdp_body = "";
                setups = new String[] {};
                record_type = "live";


            }
        }
    }

    public static enum RecordType {
        Record,
        Append,
        Live;
    }

    public static enum StreamMode {
        Idle,
        /**
         * Spelled Susbscribe; every mode comparison in this class uses this constant.
         */
        Susbscribe,
        Publish;
    }

    /**
     * Play the configured stream.
     */
    public void play(String streamName) {
        R5Configuration conf = connection.getConfiguration();
        Log.d("RStream", "License Key: " + (conf.getLicenseKey() != null ? "set" : "not set"));
        Log.d(logTag, "Bundle ID: " + conf.getBundleID());

        startSubscription(streamName);

    }

    /**
     * Stores the stream name in the configuration before validation so that later reads, including
     * stop()'s log line, see the new name.
     */
    private void startSubscription(String streamName) {
        Log.d(logTag, ">> play()");
        Log.d(logTag, "Setting config");
        final R5Configuration conf = connection.getConfiguration();
        if (_streamInUse) {
            Log.d(logTag, "Stream already in use");
            return;
        }
        // Audio playback starts before the in-use flag is set and before the license check, so
        // playback has already begun even if the license is later reported invalid.
        this.audioController.StartPlayback(this);
        streamMode = StreamMode.Susbscribe;
        conf.setStreamName(streamName);
        Log.d(logTag, "setup the configuration");


        _streamInUse = true;

        // The monitor is given this stream twice in its constructor; what it does runs on its own
        // thread and is not shown here.
        new Thread(new BitrateMonitorTask(this, this)).start();

        String licenseKey = conf.getLicenseKey();

        // A license is checked only when the native layer returns exactly 1. A missing or empty
        // key is reported at once through onSdkLicenseVerificationSubscriber(0, ...), which raises
        // LICENSE_ERROR. Otherwise the bundle ID and key go to native validation with stream type
        // -1.
        if (requiresSdkLicense() == 1) {
            if (licenseKey == null || licenseKey.length() == 0) {
                onSdkLicenseVerificationSubscriber(0, streamName);
            } else {
                validateSdkLicense(conf.getBundleID(), conf.getLicenseKey(), streamName, -1);
            }
        }

    }

    public void publish(String streamName, RecordType type) {
        R5Configuration conf = connection.getConfiguration();
        Log.d(logTag, "stream name: " + streamName + ", record type: " + recordTypeToInt(type));
        Log.d(logTag, "License Key: " + (conf.getLicenseKey() != null ? "set" : "not set"));
        Log.d(logTag, "Bundle ID: " + conf.getBundleID());

        startPublishing(streamName, type);
    }

    /**
     * Unlike startSubscription, license validation here runs on a separate StreamLicenseTask
     * thread, after the preview has started.
     */
    private void startPublishing(final String streamName, final RecordType recordType) {

        if (_streamInUse) {
            Log.d(logTag, "Stream already in use");
            return;
        }

        Log.d(logTag + ":doPublish", "stream name: " + streamName + ", record type: " + recordType);

        final R5Configuration conf = connection.getConfiguration();

        streamMode = StreamMode.Publish;
        // Maps the enum to the publisher's record string: Record to "record", Append to "append",
        // and Live or null to "live".
        if (recordType == RecordType.Record) {
            publisher.record_type = "record";
        } else if (recordType == RecordType.Append) {
            publisher.record_type = "append";
        } else {
            publisher.record_type = "live";
        }

        connection.getConfiguration().setStreamName(streamName);

        _streamInUse = true;

        publisher.startPreview(this);

        new Thread(new StreamLicenseTask(this, recordType, conf, streamName, this)).start();

    }

    public native void deactivate_display();

    public native void activate_display();

    /**
     * @param src The camera instance to attach to the stream.
     */
    public void attachCamera(R5VideoSource src) {
        // The source is stored even when null, so getVideoSource and getStreamImage reflect a
        // detached camera.
        videoSource = src;
        publisher.attachCamera(src);
        if (src != null) {
            // Bitrate, frame rate and key frame interval are copied from the source once at attach
            // time; later changes to the source are not pushed to the publisher by this method.
            publisher.setBitsPerSecond(src.getBitrate());
            publisher.setFrameRate(src.getFramerate());
            publisher.setKeyFrameInterval(src.getKeyFramerate());

            final SurfaceView surfaceView = publisher.surfaceView;
            if (surfaceView != null) {
                // A relayout is requested so the preview surface is laid out again for the newly
                // attached camera.
                surfaceView.requestLayout();
            }

        }
    }

    /**
     * Attaches a given mic for use when publishing.
     *
     * @param mic The microphone to attach
     */
    public void attachMic(R5Microphone mic) {
        this.mic = mic;
        // The publisher receives the whole stream rather than the microphone, and reads the mic
        // from this stream.
        publisher.attachStream(this);
    }

    /**
     * Records the currently published stream locally.
     *
     * @param outputName The name of the recording
     */
    public void beginLocalRecording(Context ctx, String outputName) {
        this.beginLocalRecordingWithProperties(ctx, outputName, null);
    }

    /**
     * Records the currently published stream locally, optionally with other bitrates.
     *
     * @param ctx
     * @param outputName The name of the recording
     * @param properties May hold VideoBitrateKey and AudioBitrateKey
     */
    public void beginLocalRecordingWithProperties(Context ctx, String outputName, Map properties) {
        // Recording works only while publishing; otherwise an error is logged and nothing is
        // written.
        if (publisher != null && streamMode == StreamMode.Publish) {
            if (properties != null) {
                // A sub-source is initialised only when a different bitrate is requested. For
                // example, a camera at 750 with a VideoBitrateKey of 500 starts a 500 sub-source,
                // while a value of 750 changes nothing.
                if (videoSource != null && properties.containsKey(R5Stream.VideoBitrateKey)) {
                    int setting = (Integer) properties.get(R5Stream.VideoBitrateKey);
                    if (setting != videoSource.getBitrate())
                        videoSource.InitSubSource(setting);
                }
                if (mic != null && properties.containsKey(R5Stream.AudioBitrateKey)) {
                    int settingAudio = (Integer) properties.get(R5Stream.AudioBitrateKey);
                    // Audio goes the same way: a different AudioBitrateKey value starts a
                    // sub-controller on the audio controller, not on the mic.
                    if (settingAudio != mic.getBitRate())
                        audioController.InitSubController(settingAudio);
                }
            }
            publisher.writeOutput(ctx, outputName);
        } else {
            Log.e(logTag, "Cannot record when not publishing");
        }
    }

    public void endLocalRecording() {
        // Like beginLocalRecording, ending is only honoured in Publish mode; in any other mode
        // only an error is logged.
        if (publisher != null && streamMode == StreamMode.Publish) {
            publisher.endVideoWrite();

        } else {
            Log.e(logTag, "Cannot record when not publishing");
        }
    }

    public R5Microphone getAudioSource() {
        return mic;
    }

    public R5VideoSource getVideoSource() {
        return videoSource;
    }

    /**
     * Sends a remote call with a command name and a data payload.
     *
     * @param type    The command name to send
     * @param chunk The data payload to include
     */
    public void send(String type, Map chunk) {
        // Calls are wrapped in an R5RemoteCallContainer and sent through the publisher; with no
        // publisher the call is dropped without any log.
        if (publisher != null) {
            R5RemoteCallContainer call = new R5RemoteCallContainer(type, chunk);
            publisher.send(call);
        }
    }
    
    
    protected void onStreamEvent(final int event) {

    }

    protected void onPublisherFlushEmptyCallback(String streamName) {
        Log.d(logTag, ">>onPublisherFlushEmptyCallback");
        this.streamMode = StreamMode.Idle;
        Log.d(logTag, "<<onPublisherFlushEmptyCallback");
    }

    /**
     * Used as a hook to JNI dispatched events relating to the streams core functions.
     *
     * @param eventCode    The index of the event
     * @param message The description of the event
     */
    protected void onConfigurationStatus(int eventCode, String message) {
    		// An unknown code gives a null event. None of the comparisons below match null, so the
    		// last branch replaces it with the event for code 4 before the message is attached.
    		R5ConnectionEvent r5ConnectionEvent = R5ConnectionEvent.getEventFromCode(eventCode);
    		try {
    			if (R5ConnectionEvent.CONNECTED == r5ConnectionEvent) {
    				_networkIsReady 	= true;
    			} else if (R5ConnectionEvent.START_STREAMING == r5ConnectionEvent) {
    				_networkIsSending 	= true;
    			} else if (R5ConnectionEvent.DISCONNECTED == r5ConnectionEvent) {
    				_networkIsReady 	= false;
    				_networkIsSending 	= false;
				} else if (R5ConnectionEvent.CLOSE == r5ConnectionEvent) {
                    _streamInUse = false;
                    this.stop();
                }
    			else if(r5ConnectionEvent == null)
    			{
    				r5ConnectionEvent = R5ConnectionEvent.getEventFromCode(4) ;
    			}

    			r5ConnectionEvent.message = message;
    		} catch (Exception e) {
    			Log.d("R5Stream", "Connection event error");
    		}
            if (listener != null)
            {
                listener.onConnectionEvent(r5ConnectionEvent);
            }
    }
    
    
    /**
     * Calls the public method named by method on the client object, passing argument as its one
     * String parameter; with no client the callback is logged and dropped.
     */
    protected void onRPCCallback( String method, String argument )
    {
    	if( client == null )
    	{
    		Log.d( "R5Stream", "No client set for callback "+method );
    		return;
    	}
    	else
    	{
    		Log.d( "R5Stream", "Received callback from JNI - "+method + " | " + argument );
    	}

    	Class[] param = new Class[1];
    	param[0] = "a".getClass();
    	Object[] arg = new Object[1];
    	arg[0] = argument;

    	// A missing method, an access failure or an exception thrown by the target all end in the
    	// catch, which logs the message and continues.
    	try
    	{
	    	Method m = client.getClass().getMethod( method, param );
	    	if( m != null )
	    	{
		    	m.invoke(client, arg);
	    	}
	    	else
	    	{
	    		Log.d( "R5Stream", "Unable to find method with name "+method+" with 1 string param on client" );
	    	}
    	}
    	catch( Exception e )
    	{
    		Log.d( "R5Stream", "Failed to call method with error: " + e.getMessage() );
    	}
    }

    /**
     * Only 1 and 0 are acted on: 1 raises LICENSE_VALID, 0 raises LICENSE_ERROR and sets
     * sdkValidationFailed; any other value changes nothing.
     */
    protected void onSdkLicenseVerificationPublisher(int valid, String streamName, int permission) {
        if (valid == 1) {
            onConfigurationStatus(R5ConnectionEvent.LICENSE_VALID.value(), "Valid License");
        } else if (valid == 0) {
            onConfigurationStatus(R5ConnectionEvent.LICENSE_ERROR.value(), "Invalid License");
            sdkValidationFailed = true;
        }
    }

    /**
     * Same mapping as the publisher variant, without a permission argument; startSubscription also
     * calls it directly with 0 when no key is set.
     */
    protected void onSdkLicenseVerificationSubscriber(int valid, String streamName) {
        if (valid == 1) {
            onConfigurationStatus(R5ConnectionEvent.LICENSE_VALID.value(), "Valid License");
        } else if (valid == 0) {
            onConfigurationStatus(R5ConnectionEvent.LICENSE_ERROR.value(), "Invalid License");
            sdkValidationFailed = true;
        }
    }


    /**
     * @return true once the stream has started sending.
     */
    public boolean getNetworkIsReady() {
        return _networkIsSending;
    }

    /**
     * Forwards decoded frame bytes to the frame listener if one is set; otherwise the frame is
     * dropped.
     */
    protected void receiveFrameBytes(byte[] buffer, int size, int rotate) {
        if (this.frameListener != null) {
            this.frameListener.onBytesReceived(buffer, size, rotate);
        }
    }

    /**
     * Forwards PCM samples and their timestamp to the playback audio handler; with no handler the
     * samples are dropped.
     */
    protected void receiveAudioBytes(short[] data, int size, double timestamp)
    {
        if( this.playbackAudioHandler != null )
        {
        	this.playbackAudioHandler.processAudioPlayback(data, size, timestamp);        
        }
    }

    /**
     * Use this method to temporarily disable audio output while publishing.
     *
     * @param flag true to restrain audio
     */
    public void restrainAudio(boolean flag) {
        publisher.restrainAudio(flag);
    }

    /**
     * Use this method to temporarily disable video output while publishing.
     *
     * @param flag true to restrain video
     */
    public void restrainVideo(boolean flag) {

        publisher.restrainVideo(flag);
    }

    /**
     * Sets the listener to be pinged on connection events.
     *
     * @param listener The listener to receive events
     */
    public void setListener(R5ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds an onMetaData call describing what the publisher is sending and passes it to send();
     * nothing happens when there is no publisher.
     */
    public void updateStreamMeta() {

        if (publisher == null)
            return;
        boolean hasVideo = false;
        boolean hasAudio = false;

        // hasVideoSource ignores restraint, so orientation and resolution are still sent while
        // video is restrained, even though the mode may say Audio or Empty.
        boolean hasVideoSource = publisher.videosource != null;

        hasAudio = publisher.audiosource != null && !publisher.isRestrainingAudio();
        String streamingMode;

        hasVideo = publisher.videosource != null && !publisher.isRestrainingVideo();

        // Source present and not restrained decides each flag; for example, a camera with
        // restrained video plus an active mic gives "Audio", and no sources at all gives "Empty".
        if (!hasVideo && hasAudio)
            streamingMode = "Audio";
        else if (!hasAudio && hasVideo)
            streamingMode = "Video";
        else if (!hasAudio && !hasVideo)
            streamingMode = "Empty";
        else
            streamingMode = "Video/Audio";

        Map<Object, Object> meta = new HashMap<>();
        meta.put("streamingMode", streamingMode);
        if (hasVideoSource) {
            meta.put("orientation", String.valueOf(publisher.videosource.getOrientation()));
            meta.put("resolution", String.valueOf(publisher.videosource.getWidth()) + "," + String.valueOf(publisher.videosource.getHeight()));
        }
        // A failure while sending is caught and logged, so a metadata update never throws to the
        // caller.
        try {
            send("onMetaData", meta);
        } catch (Exception e) {
            Log.e(logTag, "Failed to send meta data");
        }
    }

    public native void on_surface_created();

    public native void on_surface_changed(int w, int h);

    public native void on_draw_frame();

    protected native void startStream(StreamConfiguration streamConfig);

    protected native void startPublish(String streamName);

    public native String getDebugInfo();

    private native void stopBroadcastStream(int id);

    private native void stopSubscriberStream();

    protected native void getR5Stats(R5Stats stats);

    protected native void setFrameListener();

    protected native void clearFrameListener();

    protected native void setPlaybackAudioHandler();
    
    protected native void clearPlaybackAudioHandler();    
    
   public native void configureConnection(StreamConfiguration streamConfig, String streamName);
   protected native int cancelSdkLicenseValidation();

    protected native int validateSdkLicense(String serialKey, String licenseKey, String streamName, int streamType);
    protected native int requiresSdkLicense();

    public native double getBufferedTime();

    public native double getStatsBufferedTime();

    public native double getBitrateSmoothed();

    public native double getPlayheadTime();

    /**
     * @return Stats for the current stream.
     */
    public R5Stats getStats() {
        // Fields stay at their zero defaults if the native fill fails, so callers always get an
        // object, never null.
        R5Stats stats = new R5Stats();
        try {
            getR5Stats(stats);
        } catch (Exception e) {
            Log.e(logTag, "Failed to get stats");
        }

        return stats;
    }

    protected native byte[] getStreamImageBytes(BitmapInfo info);

    public native int getAudioSamples(short[] data, int offset);

    public native int getNativeScaleMode();

    public native void setNativeScaleMode(int mode);

    public native void setLogLevel(int level);

    /**
     * @return Image data of the stream as a Bitmap.
     */
    public Bitmap getStreamImage() {
        // While subscribing, the native layer fills info with the frame size and returns four
        // bytes per pixel. The first three are read as red, green and blue, the fourth is ignored,
        // and Color.rgb makes every pixel opaque.
        if (this.streamMode == StreamMode.Susbscribe) {
            BitmapInfo info = new BitmapInfo();
            byte[] bytes = getStreamImageBytes(info);

            int colors[] = new int[bytes.length / 4];
            for (int i = 0; i < colors.length; i++) {
                int R = bytes[i * 4] & 0xFF;
                int G = bytes[i * 4 + 1] & 0xFF;
                int B = bytes[i * 4 + 2] & 0xFF;
                colors[i] = Color.rgb(R, G, B);
            }

            return Bitmap.createBitmap(colors, info.width, info.height, Bitmap.Config.ARGB_8888);
        } else {
            // convert to image
            if (this.getVideoSource() != null) {
                int w = this.getVideoSource().getWidth();
                int h = this.getVideoSource().getHeight();

                byte data[] = new byte[(int) (w * h * 1.5)];
                R5VideoSource.YV12toYUV420PackedSemiPlanar(this.getVideoSource().lastFrame, data, w, h);
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                IntBuffer buffer = IntBuffer.allocate(w * h);
                buffer.position(0);
                for (int j = 0; j < h; j++) {
                    for (int i = 0; i < w; i++) {
                        // Java bytes are signed, so 256 is added to negative values to bring each
                        // sample into 0..255.
                        int y = ((int) data[i + j * w]);
                        if (y < 0)
                            y += 256;

                        // Each 2x2 block of pixels shares one U,V pair. For w=4, h=2 and pixel
                        // (3,1), u is at 8 + 2*1 + 4*0 = 10 and v at 11.
                        int u = (int) data[w * h + 2 * (i / 2) + (w * (j / 2))];

                        if (u < 0)
                            u += 256;

                        int v = (int) data[1 + w * h + 2 * (i / 2) + (w * (j / 2))];
                        if (v < 0)
                            v += 256;


                        float Y = 1.164f * ((float) y) - 16f;
                        float U = ((float) u) - 128f;
                        float V = ((float) v) - 128f;


                        int r = (int) (Y + 1.596f * V);
                        int g = (int) (Y - (0.813f * V) - (0.391f * U));
                        int b = (int) (Y + 2.018f * U);

                        // Each channel is clamped to 0..255 so that it fits its byte in the packed
                        // pixel.
                        if (r < 0)
                            r = 0;
                        else if (r > 255)
                            r = 255;
                        if (g < 0)
                            g = 0;
                        else if (g > 255)
                            g = 255;
                        if (b < 0)
                            b = 0;
                        else if (b > 255)
                            b = 255;

                        // copyPixelsFromBuffer reads the ints in RGBA byte order, so red goes in the low byte
                        int value = -16777216 + (b * 65536) + (g * 256) + r;
                        buffer.put(value);
                    }
                }
                // flip sets the limit to the w*h values written and rewinds, so
                // copyPixelsFromBuffer reads them from the start.
                buffer.flip();
                bmp.copyPixelsFromBuffer(buffer);
                return bmp;
            }
        }
        // Reached only when not subscribing and no video source is attached.
        return null;
    }

    public void setView(SurfaceView view) {
        // A null view clears the publisher's surface; any other view replaces it.
        if (view == null) {
            Log.d(logTag, "Cleaning Surface View.");
            publisher.cleanSurfaceView();
        } else {
            publisher.setSurfaceView(view);
        }
    }

    protected static class BitmapInfo {

        protected int width;
        protected int height;
    }

    /**
     * Stops the stream, whether publishing or subscribing.
     */
    public void stop() {
        // The stream name is only used for logging, so a failure to read it leaves "unknown" and
        // does not stop the teardown.
        String streamName = "unknown";
        try {
            streamName = this.connection.getConfiguration().getStreamName();
        } catch (Exception e) {
        }
        Log.d(logTag, ">>stop(" + streamName + ")");
        // Pending license validation is cancelled first, whatever the mode.
        this.cancelSdkLicenseValidation();
        // In Subscribe mode playback audio stops first, then the native subscriber stream if still
        // in use, and the mode goes back to Idle. Publish mode only stops recording here; its mode
        // is left as Publish.
        if (streamMode == StreamMode.Susbscribe) {
            this.audioController.StopPlayback();

            if (_streamInUse == true) {
                _streamInUse = false;

                try {
                    Log.d(logTag, "Stopping Subscription stream...");
                    stopSubscriberStream();
                } catch (Exception e) {
                    Log.e(logTag, "Subscription Failed to stop cleanly");
                    e.printStackTrace();
                }
            }
            streamMode = StreamMode.Idle;
        } else if (streamMode == StreamMode.Publish) {
            Log.d(logTag, "Stopping Publishing audio stream...");
            audioController.StopRecording();
        }

        // Codec and local file output are closed in every mode, before the native broadcast is
        // stopped below.
        if (publisher != null) {
            publisher.closeCodec();
            publisher.endVideoWrite();
        }
        Log.d(logTag, "<<stop(" + streamName + ")");

        // This test relies on Publish mode surviving the branch above; a subscriber has already
        // cleared _streamInUse and become Idle, so only a publisher can get here.
        if (_streamInUse == true && streamMode == StreamMode.Publish) {
            _streamInUse = false;

            try {
                Log.d(logTag, "Stopping Publishing stream...");
                stopBroadcastStream(0);
            } catch (Exception e) {
                Log.e(logTag, "Broadcast Failed to stop cleanly");
                e.printStackTrace();
            }
        }


        if (this.frameListener != null) {
            // The null argument picks the Java setter, which calls the native clearFrameListener
            // and detaches the video source's listener.
            this.setFrameListener(null);
        }
        if (this.playbackAudioHandler != null) {
            this.setPlaybackAudioHandler(null);
        }
		
        // Cleared again so the stream ends up not in use even when neither native stop branch ran.
        _streamInUse = false;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    /**
     * While subscribing, the native renderer's mode is reported; otherwise the locally stored
     * value is returned.
     */
    public int getScaleMode() {
        if (streamMode == StreamMode.Susbscribe) {
            return this.getNativeScaleMode();
        } else {
            return scaleMode;
        }
    }

    public void setScaleMode(int mode) {
        // The value is always stored locally; it goes to the native renderer only while
        // subscribing, and otherwise the publisher's surface is asked to lay itself out again.
        scaleMode = mode;
        if (streamMode == StreamMode.Susbscribe) {
            this.setNativeScaleMode(mode);
        } else {
            if (publisher != null) {
                SurfaceView surfaceView = this.publisher.surfaceView;
                if (surfaceView != null)
                    surfaceView.requestLayout();
            }
        }
    }

    /**
     * Forwards the handler, or null to clear it, to the audio controller; the no-argument native
     * setPlaybackAudioHandler is not called here.
     */
    public void setPlaybackAudioHandler(R5PlaybackAudioHandler playbackAudioHandler) {
        this.playbackAudioHandler = playbackAudioHandler;
        if (this.playbackAudioHandler != null) {
            audioController.setPlaybackAudioHandler(this.playbackAudioHandler);
        } else {
            audioController.setPlaybackAudioHandler(null);
        }
    }

    public native void queue_payload(byte[] buffer, int channel);

    public void setFrameListener(R5FrameListener frameListener) {
        // Setting the same listener again returns early, so the native set or clear runs only when
        // the listener changes.
        if (this.frameListener == frameListener)
            return;
        this.frameListener = frameListener;
        if (this.frameListener != null) {
            this.setFrameListener();

        } else {
            this.clearFrameListener();

        }

        if (this.videoSource != null) {
            // The video source gets the same listener, which is null after clearing.
            videoSource.setFrameListener(this.frameListener);
        }
    }

    /**
     * Live and null map to 0, Record to 1 and Append to 2; intToRecordType maps back and turns any
     * other number into Live.
     */
    protected int recordTypeToInt(RecordType type) {
        if (type == RecordType.Append) {
            return 2;
        } else if (type == RecordType.Record) {
            return 1;
        }
        return 0;
    }

    protected RecordType intToRecordType(int type) {
        if (type == 2) {
            return RecordType.Append;
        } else if (type == 1) {
            return RecordType.Record;
        }
        return RecordType.Live;
    }

    /**
     * Builds an RTP header with no payload, for example to keep an audio track moving. It is
     * synchronized with both write overloads so packets from this stream are queued one at a time.
     */
    public synchronized void sendBlankAudio(SDPTrack track, long timestamp, int channel) {
        PacketHeader rtpHeader = new PacketHeader();
        rtpHeader.csrcCount = (int) 0;
        rtpHeader.padding = (boolean) false;
        rtpHeader.marker = (boolean) false;// key frame
        rtpHeader.extension = (boolean) false;
        rtpHeader.payloadType = PayloadType.fromValue(track.media.payloadType);
        rtpHeader.extensionProfile = (short) 0;

        // Sequence number and SSRC are zero in every packet built here, and cname is set but never
        // copied into the buffer.
        rtpHeader.sequenceNumber = new UInt16(0);
        rtpHeader.ssrc = new UInt32(0);
        rtpHeader.cname = "12345678";

        rtpHeader.timestamp = new UInt32((long) timestamp);

        byte[] packetBuffer = new byte[rtpHeader.getLength(0) + 4];
        int rtpIterator = 0;
        // Interleaved framing: a '$' marker, the track's RTP channel, then a two-byte big-endian
        // length. The length is fixed at 0 and 12 because only header bytes follow.
        packetBuffer[rtpIterator++] = '$';
        packetBuffer[rtpIterator++] = (byte) (track.rtpChannel);
        packetBuffer[rtpIterator++] = 0;
        packetBuffer[rtpIterator++] = 12;

        packetBuffer[rtpIterator++] = rtpHeader.getFirstByte();
        packetBuffer[rtpIterator++] = rtpHeader.getSecondByte();

        for (byte b : rtpHeader.sequenceNumber.toBytes()) {
            packetBuffer[rtpIterator++] = b;
        }
        for (byte b : rtpHeader.timestamp.toBytes()) {
            packetBuffer[rtpIterator++] = b;
        }
        for (byte b : rtpHeader.ssrc.toBytes()) {
            packetBuffer[rtpIterator++] = b;
        }
        try {
            // Queue failures are logged, not thrown, so the caller carries on with the next
            // packet.
            queue_payload(packetBuffer, channel);
        } catch (Exception e) {
            Log.e("R5Stream", "Failed to queue payload");
            e.printStackTrace();
        }
    }

    /**
     * Short form that writes a packet with the marker bit off.
     */
    public synchronized void write(IDataSource source, byte[] buffer, int offset, int end, long nts, int channel) {
        this.write(source, buffer, offset, end, nts, channel, false);
    }

    /**
     * Copies buffer[offset..end) behind a 4-byte interleaved prefix and an RTP header, then queues
     * it on channel; the marker bit carries isKey.
     */
    public synchronized void write(IDataSource source, byte[] buffer, int offset, int end, long nts, int channel, boolean isKey) {
        PacketHeader rtpHeader = new PacketHeader();
        SDPTrack track = source.getSDPTrack();
        rtpHeader.csrcCount = (int) 0;
        rtpHeader.padding = (boolean) false;
        rtpHeader.marker = isKey;// key frame
        rtpHeader.extension = (boolean) false;
        rtpHeader.payloadType = PayloadType.fromValue(track.media.payloadType);
        rtpHeader.extensionProfile = (short) 0;

        rtpHeader.sequenceNumber = new UInt16(0);
        rtpHeader.ssrc = new UInt32(0);
        rtpHeader.cname = "12345678";

        rtpHeader.timestamp = new UInt32((long) nts);

        int length = end - offset;
        // The packet array comes from BufferPool rather than a new allocation, with the requested
        // size covering header, payload and the 4-byte prefix.
        byte[] packetBuffer = BufferPool.obtainBuffer(rtpHeader.getLength(length) + 4);
        int rtpIterator = 0;
        packetBuffer[rtpIterator++] = '$';
        packetBuffer[rtpIterator++] = (byte) (track.rtpChannel);
        // The length field counts the 12 header bytes plus the payload. A 1000-byte payload gives
        // 1012, written as 0x03 and 0xF4; only 16 bits fit, so packetSize must stay below 65536.
        int packetSize = length + 12;
        packetBuffer[rtpIterator++] = (byte) ((packetSize >> 8) & 0xFF);
        packetBuffer[rtpIterator++] = (byte) (packetSize & 0xFF);

        packetBuffer[rtpIterator++] = rtpHeader.getFirstByte();
        packetBuffer[rtpIterator++] = rtpHeader.getSecondByte();

        for (byte b : rtpHeader.sequenceNumber.toBytes()) {
            packetBuffer[rtpIterator++] = b;
        }
        for (byte b : rtpHeader.timestamp.toBytes()) {
            packetBuffer[rtpIterator++] = b;
        }
        for (byte b : rtpHeader.ssrc.toBytes()) {
            packetBuffer[rtpIterator++] = b;
        }
        // The payload goes right after the prefix and header bytes written above, at the position
        // rtpIterator has reached.
        System.arraycopy(buffer, offset, packetBuffer, rtpIterator, length);

        try {
            queue_payload(packetBuffer, channel);
        } catch (Exception e) {
            Log.e("R5Stream", "Failed to queue payload");
            e.printStackTrace();
        }
    }

    public native void emptyPublishQueue();
}
