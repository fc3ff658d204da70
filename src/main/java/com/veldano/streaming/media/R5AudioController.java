/*
 * Captures microphone PCM, optionally echo-cancels it against audio being played back, encodes it
 * to AAC with a MediaCodec and hands each packet to an IDataSink; it also plays PCM held in
 * sampleBuffer through an AudioTrack. Setup runs on the main looper through posted Runnables such
 * as RecordingStarter, while run() is the capture loop on its own thread and starts an
 * AudioFeedLoop thread beside it. The threads share SampleBuffer rings: run() hands
 * localFeedBuffer to the feed loop and reads it back as the echo reference, and drainToTrack
 * writes played samples into the feed buffer it is given. A sub controller, if set, receives the
 * same PCM in nativeEncode. Static fields such as frameSize and mode are shared by every instance.
 */
package com.veldano.streaming.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.webrtc.audio.MobileAEC;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.event.R5PlaybackAudioHandler;
import com.veldano.streaming.event.R5BufferListener;
import com.veldano.streaming.event.R5FormatListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class R5AudioController implements IDataSource, Runnable {
	static String LOG_TAG = "R5AudioController";
   
	/**
	 * Shared by all instances; each InitRecorder call replaces it, and run() uses it in AEC mode.
	 */
	private static MobileAEC aec;
	/**
	 * Static, so setHardwareEnabled on any instance switches every controller between the
	 * voice-communication source with the voice-call stream and the plain microphone with the
	 * music stream.
	 */
	private static boolean hardwareEnabled = false;
	/**
	 * Samples per processing frame; 160 at 8000 Hz is 20 ms. run() raises it to 1024 for rates
	 * above 16000 Hz, and because it is static the new size then applies to every instance.
	 */
	static int frameSize = 160;
	static int aecDelay = 100;
	/**
	 * Fraction of frameSize the feed buffer must hold before a frame is echo-cancelled: 160 × 0.01
	 * = 1.6, so at least 2 samples.
	 */
	static float fillThreshold = .01f;
	/**
	 * Public and static; run() only ever changes it, to STANDARD, when the sample rate exceeds
	 * 16000 Hz.
	 */
	public static PlaybackMode mode = PlaybackMode.AEC;
    private static R5AudioController instance;

	R5PlaybackAudioHandler playbackAudioHandler;
	
	// Settings
	private AudioRecord recorder;
	private R5Stream stream;
	private Context context;
	
	private int bitrateKbps = 32;
	public int sampleRate = 8000;
	/**
	 * Rate actually used for encoding and timestamps; run() copies it from sampleRate and
	 * InitRecorder replaces it with the rate the recorder reports.
	 */
	protected int sampRate; 
	
	IDataSink dataSink;
	private SDPTrack sdpTrack;
	
	private Lock lock = new ReentrantLock();
	
	/**
	 * Volatile because StopController clears it from another thread while run() polls it.
	 */
	protected volatile boolean doRun = false;
	private long totalSamplesRead = 0;
	private long encodedSamples = 0;
	private boolean muted = false;
	
	private double streamTimeSeconds = 0;
	boolean recording = false;
	boolean playing = false;
	
	// Encoder information
	private MediaCodec encoder;	
	private byte[] configBytes;
	private int samplingFrequencyIndex;
	private int channelConfig;
	private int audioObjectType;
	private long audioSampleTime = 0;
	private boolean stereo = false;
	private int channels = 1;
	
	private long startTime = 0;
	private long lastUpdateTime = 0;
	
	R5Stream pendingStream;
	
	public R5FormatListener formatListener = null;
	public R5BufferListener bufferListener = null;
	
	public enum PlaybackMode {
		AEC,
		STANDARD
	};
	
	public static boolean getHardwareEnabled()
	{
		return hardwareEnabled;
	}
    
    /**
     * Creates one shared controller on the first call; later calls return that same object.
     */
    public static R5AudioController getInstance() {
    	if (instance == null) instance = new R5AudioController();
        return instance;
    }
    
    /**
     * Rounds away from zero rather than down: 2.3 gives 3, -2.3 gives -3, and whole values such as
     * 4.0 stay 4.
     */
    public static int integerFloorMax(float f)
    {
    	int result = (int) f;
    	if(f < 0) 
    	{
    		if(result > f) result--;
    	}
    	else if(result < f) result++;
    	return result;
    }
    
    /**
     * Picks input samples by position instead of averaging them. The input is 16-bit samples
     * stored as byte pairs; the output length is the sample count scaled by the rate ratio,
     * rounded up, times two. For 3200 bytes at 16000 Hz down to 8000 Hz, 1600 samples become 800,
     * so 1600 bytes, with a ratio of 2.
     */
    public static byte[] downSampleMono(byte[] input, float inputSampleRate, float outputSampleRate)
    {
        float sampleRateRatio = inputSampleRate / outputSampleRate;
        int outputLength = integerFloorMax(input.length / 2 / inputSampleRate * outputSampleRate) * 2;
        byte[] result = new byte[outputLength];

		for (int ii = 0; ii < outputLength; ii++)
		{
			// ii is even here because the body advances it once more after copying a pair, so
			// output byte 2 maps to input byte 4, output byte 4 to input byte 8, and so on.
			int position = integerFloorMax(ii * sampleRateRatio);

			// we're always sampling shorts
			position -= position % 2;

			// positions without a full sample left in the input are skipped
			if (position > input.length - 2)
			{
				position = input.length;
			}
			else
			{
			
				result[ii++] = input[position++];
				result[ii] = input[position];
			}
		}
        
        return result;
    }
    
    /**
     * Returns the platform minimum recording buffer at sampleRate plus 10%, truncated and then
     * made even so it holds whole 16-bit samples: a minimum of 1001 bytes gives 1101, bumped to
     * 1102.
     */
    public int BufferSize()
    {
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_DEFAULT, 
				AudioFormat.ENCODING_PCM_16BIT);
		int bufferSize = integerFloorMax((int) (minBufferSize * 1.1f));
		if(bufferSize % 2 == 1) bufferSize++;
		return bufferSize;
    }
	
	/**
	 * The sub controller gets its encoder configured on the main looper. From then on nativeEncode
	 * passes it every PCM block this controller encodes, and StopRecording tears it down.
	 */
	public void InitSubController(int bitRate)
	{
		subController = new R5AudioController();
		// configure sub on main thread
		new Handler (Looper.getMainLooper()).post(new CodecConfigurer(this, bitRate, this));
	}
  
	public void StartController() {
		Log.d(LOG_TAG, "STARTING R5AUDIOCONTROLLER");
		Thread thr = new Thread(this, "R5AudioController");
		thr.start();
	}

	/**
	 * Playback is fixed at 8000 Hz and shares sampleRate with recording, so it is refused while
	 * recording at another rate. Otherwise the rate is forced to 8000 and startup is posted to the
	 * main looper.
	 */
	public void StartPlayback(R5Stream stream) {
		if (playing) return;
		
		if(recording && sampleRate != 8000) return;
		
		if(sampleRate != 8000) sampleRate = 8000;
			
		// start on main thread
		new Handler (Looper.getMainLooper()).post(new StreamStarter(this, stream));
	}
	
	/**
	 * Only the stream is stored here; RecordingStarter attaches the sink on the main looper just
	 * before InitRecorder uses it.
	 */
	public void StartRecording(R5Stream stream, IDataSink dataSink)
	{   	
		this.stream = stream;
		// start on main thread
		new Handler (Looper.getMainLooper()).post(new RecordingStarter(this, dataSink));
	}
	
	/**
	 * Only clears the flag; run() sees it on its next pass, joins the feed thread and then stops
	 * recording and playback.
	 */
	public void StopController() {
		doRun = false;
	}
	
	public void StopPlayback() {
		playing = false;
		new Handler (Looper.getMainLooper()).post(new CodecReleaser(this));
	}
	
	/**
	 * Releases in order: recorder, echo canceller, encoder, sub controller. Each recorder call is
	 * guarded by its state, so a recorder that never started or never initialized is not stopped
	 * or released, and recorder is cleared even if those calls throw.
	 */
	public void StopRecording() {
		recording = false;
		if(recorder != null) {
			try {
				if(recorder != null && recorder.getRecordingState() == android.media.AudioRecord.RECORDSTATE_RECORDING) {
					recorder.stop();
				}
				
				if(recorder != null && recorder.getState() == android.media.AudioRecord.STATE_INITIALIZED) {
					recorder.release();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			recorder = null;
		}
		
		if(stream != null && aec != null) {
			aec.a();
		}
		
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
		
		if(subController != null)
		{
			subController.doRun = false;
			subController.StopRecording();
			subController.formatListener = null;
			subController.bufferListener = null;
			subController = null;
		}		
	}

	/**
	 * Builds the 7-byte ADTS header that goes before a raw AAC frame, using the object type,
	 * frequency index and channel layout that nativeEncode parsed from the codec-config data. The
	 * length field counts the header too: a 100-byte frame gives packetLen 107, so byte 3 carries
	 * 0 from the top bits, byte 4 is 107 >> 3 = 13, and byte 5 is (3 << 5) + 0x1f = 127.
	 */
	public byte[] adtsHeader(int aacLength) {
		int profile = audioObjectType;
		int freqIdx = samplingFrequencyIndex;
		int chanCfg = channelConfig;
		int packetLen = aacLength + 7;
		
		byte[] packet = new byte[7];
		
		// fill in ADTS data
		packet[0] = (byte) 0xFF;
		// Bytes 0 and 1 hold the 12-bit sync word and the MPEG-4, layer 0 and no-CRC bits. Byte 6
		// and the low bits of byte 5 fill the buffer-fullness field with ones.
		packet[1] = (byte) 0xF1;
		// The profile is stored as object type minus one. The channel configuration straddles
		// bytes 2 and 3: its high bit goes here and its low two bits go at the top of byte 3.
		packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
		packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		packet[5] = (byte) (((packetLen & 7) << 5) + 0x1f);
		packet[6] = (byte) 0xFC;
		
	    return packet;
	}
	
	/**
	 * Creates an AAC encoder, configures it for encoding with the given format and starts it;
	 * InitRecorder calls this after the recorder has reported its real sample rate.
	 */
	protected void configureAudioCodec(MediaFormat format) {
		try {
			encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
		} catch (Exception e) {
			e.printStackTrace();
		}
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		encoder.start();
	}
  
	public long getAudioSampleTime()
	{
		return audioSampleTime;
	}
	
	/**
	 * Mono AAC-LC at sampRate. It needs stream and its audio source to be set, and it treats the
	 * source's bit rate as kbps, so 32 becomes 32000 bits per second.
	 */
	public MediaFormat getMediaFormat()
	{
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
		format.setInteger(MediaFormat.KEY_BIT_RATE, 1000 * stream.getAudioSource().getBitRate());
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
		format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampRate);		
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		
		return format;
	}
	
	@Override
	public String getName() {
		return "AAC Encoder";
	}

	public R5PlaybackAudioHandler getPlaybackAudioHandler()
	{
		return playbackAudioHandler;
	}
	
	@Override
	public SDPTrack getSDPTrack() {
		return sdpTrack;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	/**
	 * Returns the value run() stores: samples read divided by sampRate in integer arithmetic, so
	 * whole seconds, such as 2.0 after 16000 samples at 8000 Hz.
	 */
	public double getStreamtimeMill() {
		return streamTimeSeconds;
	}
	
	/**
	 * Needs dataSink and stream set first, because the encoder format reads the stream's audio
	 * source and the sink is told the codec is ready. sampRate is taken from the recorder itself,
	 * so the encoder and timestamps follow the rate the hardware accepted.
	 */
	final void InitRecorder() {
		Log.d(LOG_TAG, "InitRecorder");
		
		int bufferSize = BufferSize();
		
		Log.d(LOG_TAG, "BUFFER SIZE: " + bufferSize);
		
		recorder = new AudioRecord(hardwareEnabled ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC, 
				sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);		
		
		sampRate = recorder.getSampleRate();
		
		recorder.startRecording();
		
		MediaFormat format = getMediaFormat();
		configureAudioCodec(format);
		
		// A fresh echo canceller is made for each recording session.
		aec = new MobileAEC(null);
		aec.f(MobileAEC.a.c);
		aec.e();
		
		dataSink.audioCodecReady();
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Always plays 8000 Hz mono 16-bit audio in streaming mode, on the voice-call stream when
	 * hardware mode is on and on the music stream otherwise.
	 */
	final void InitPlayback() {
		
		if(sampleRate != 8000)
			sampleRate = 8000;
		
		int bufferSize = BufferSize();
		audioTrack = new AudioTrack(hardwareEnabled ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC, sampleRate, 
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 
				bufferSize, AudioTrack.MODE_STREAM);
		
		// PlaybackParams exists only from API 23. The track is asked to mute rather than fail when
		// it cannot apply its parameters, and a failure here is only logged.
		if(Build.VERSION.SDK_INT >= 23)
		{
			try
			{
				PlaybackParams params = audioTrack.getPlaybackParams();
				params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_MUTE);
				
				audioTrack.setPlaybackParams(params);
			}
			catch (Exception e)
			{
				Log.d(LOG_TAG, "Set fallback mode failed: " + e.getMessage());
			}
		}
		
		audioTrack.setPlaybackRate(sampleRate);
		
		// The speakerphone is forced on whenever setHardwareEnabled has supplied a context,
		// whatever the hardware flag is.
		if(context != null)
		{
			((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
			Log.d(LOG_TAG, "SETTING SPEAKER PHONE ON FOR HADWARE ENCODING");
		}
		else if(hardwareEnabled)
		{
			Log.d(LOG_TAG, "No context set");
		}
		
		Log.d(LOG_TAG, "Initilized Playback");
	}

	public boolean isControllerRunning() {
		return doRun;
	}
	
	public boolean isMuted() {
		return muted;
	}
	
	public boolean isPlaybackRunning()
	{
		return playing;
	}
	
	public void muteAudio(boolean muted) {
		this.muted = muted;
	}
	
	/**
	 * Each call has two phases. First every encoded buffer already waiting is drained without
	 * blocking; then this PCM block is fed in, blocking until input buffers are free. Output for
	 * the block fed now therefore usually goes out on a later call. Does nothing without an
	 * encoder or once doRun is false.
	 */
	protected void nativeEncode(byte[] encode) {
		if (encoder == null || !doRun) {
			return;
		}

		ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
		ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();

		MediaCodec.BufferInfo encoderBufferInfo = new MediaCodec.BufferInfo();

		int encoderInputBufferIndex;
		int copySize = 0;

		// Drain the encoded output
		while ((encoderInputBufferIndex = encoder.dequeueOutputBuffer(encoderBufferInfo, 0)) > -1) {
			// The codec-config buffer holds the AAC AudioSpecificConfig: its top 5 bits give the
			// object type, the next 4 the frequency index and the next 4 the channel
			// configuration, all of which adtsHeader reuses.
			if (MediaCodec.BUFFER_FLAG_CODEC_CONFIG == encoderBufferInfo.flags) {
				Log.d(LOG_TAG, "Size of config: " + encoderBufferInfo.size);
				configBytes = new byte[encoderBufferInfo.size];
				encoderOutputBuffers[encoderInputBufferIndex].get(configBytes, 0, encoderBufferInfo.size);
				audioObjectType = (configBytes[0] >> 3) & 0x1F;
				samplingFrequencyIndex = ((configBytes[0] & 0x07) << 1) | ((configBytes[1] >> 7) & 0x01);
				channelConfig = ((configBytes[1] >> 3) & 0x0F);
			} else {
				if (dataSink != null) {
					if (encoderBufferInfo.size > 0x1FFF) {
						System.out.println("uhoh!");
					}

					// Each frame gets a 4-byte prefix. Bytes 0 and 1 hold 16, and bytes 2 and 3
					// hold the frame size shifted left 3 bits, so the size sits in the top 13
					// bits; a 200-byte frame gives 1600, written as 6 and 64.
					int sizewrite = encoderBufferInfo.size << 3;

					byte[] output = new byte[4 + encoderBufferInfo.size];
					output[0] = 0;
					output[1] = 16;
					output[2] = (byte) ((sizewrite >> 8) & 0xFF);
					output[3] = (byte) (sizewrite & 0xFF);

					encoderOutputBuffers[encoderInputBufferIndex].get(output, 4, encoderBufferInfo.size);
					// Each encoded frame goes to the sink as its own group of one packet, stamped
					// with the encoder's presentation time.
					IDataSink.PacketDataGroup outData = new IDataSink.PacketDataGroup();
					outData.source = this;
					outData.timeUS = encoderBufferInfo.presentationTimeUs;
					IDataSink.PacketData packetData = new IDataSink.PacketData();
					packetData.outData = output.clone();
					outData.packets.add(packetData);
					dataSink.write(outData);
				}
			}
			
			// These callbacks only fire on a controller with no sub controller. formatListener is cleared
			// after its first call, so it sees the format once.
			if(subController == null)
			{
				if (formatListener != null)
				{
					formatListener.onFormat(encoder.getOutputFormat());
					formatListener = null;
				}
				
				if (bufferListener != null)
				{
					bufferListener.onBuffer(encoderOutputBuffers[encoderInputBufferIndex], encoderBufferInfo);
				}
			}

			// Must be released on every pass, or the encoder runs out of output buffers.
			encoder.releaseOutputBuffer(encoderInputBufferIndex, false);
		}

		// Feed the whole thing into the encoder
		while (copySize < encode.length) {
			encoderInputBufferIndex = encoder.dequeueInputBuffer(-1);
			if (0 > encoderInputBufferIndex) {
				break;
			}

			int remainder = encode.length - copySize;
			if (remainder > encoderInputBuffers[encoderInputBufferIndex].limit()) {
				remainder = encoderInputBuffers[encoderInputBufferIndex].limit();
			}

			encoderInputBuffers[encoderInputBufferIndex].put(encode, copySize, remainder);
			
			copySize += remainder;
	        // Counts samples, not bytes: 2 bytes per mono sample, or 4 if stereo.
	        encodedSamples +=  remainder / (stereo ? 4 : 2);//in short values
	        
	        // presentation time in microseconds
			long presentationTimeUS = (long)((double)encodedSamples / (sampRate / 1000.0f) * (double)1000);
			audioSampleTime = presentationTimeUS / 1000;
	        
			encoder.queueInputBuffer(encoderInputBufferIndex, 0, remainder, presentationTimeUS, 0);
		}
		
		// The sub controller encodes the same PCM with its own codec and counters.
		if(subController != null)
		{
			subController.nativeEncode(encode);
		}
	}
    
	/**
	 * Capture loop. It starts the feed thread, then, while recording, reads the recorder, cuts the
	 * PCM into frames of frameSize samples, echo-cancels or copies each frame into little-endian
	 * bytes and encodes it, sleeping 2 ms per pass. After doRun clears, it waits for the feed
	 * thread and then stops whatever is still active.
	 */
	@Override
	public void run() {
		 doRun = true;
		
		sampRate = sampleRate;
		totalSamplesRead = 0;
		encodedSamples = 0;
		
		// Above 16000 Hz the frames get larger and echo cancelling is dropped; both settings are
		// static and stay changed for later runs.
		if(sampRate > 16000)
		{
			Log.d("R5AudioController", "Setting larger buffer size and disabling AEC for high sample rate");
			frameSize = 1024;
			mode = PlaybackMode.STANDARD;
		}
    	
		int bufferSize = BufferSize();
    	// The capture ring and the echo-reference ring each hold 100 recorder buffers, counted in
    	// samples.
    	SampleBuffer localBuffer = new SampleBuffer(100 * bufferSize);
    	SampleBuffer localFeedBuffer = new SampleBuffer(100 * bufferSize);
    	
    	short[] byteBuffer = new short[bufferSize / 2];
		// Nothing ever fills encodeBuffer, so it stays zero and is what gets encoded while muted.
		byte[] encodeBuffer = new byte[frameSize * 2];
		short[] feedBuffer = new short[frameSize * 2];
		byte[] outBuffer = new byte[frameSize * 2];
		
		short[] tempBuffer = new short[frameSize]; 
		short[] out = new short[frameSize];
		short[] outAudio = new short[frameSize];
		
		Log.d(LOG_TAG, "BufferSize: " + bufferSize);
		
		AudioFeedLoop feedLoop = new AudioFeedLoop(this, feedBuffer, localFeedBuffer);
		
		Thread thrAudioFeed = new Thread(feedLoop);
		thrAudioFeed.start();
		
		while (doRun) {
			// Make sure we're recording, otherwise we may not have a recorder
			if (recording) {
				// recorder exists here because RecordingStarter sets recording only after
				// InitRecorder has created it.
				int readSize = recorder.read(byteBuffer, 0, bufferSize / 2);
				totalSamplesRead += readSize;
				streamTimeSeconds = totalSamplesRead / sampRate;

				if (readSize > 0) {
					localBuffer.write(byteBuffer, bufferSize / 2);
					
					int availableSpace;
					// Frames are taken only while strictly more than frameSize samples are
					// waiting; the rest stays for the next read.
					while ((availableSpace = localBuffer.available()) > frameSize) {
						localBuffer.read(tempBuffer, frameSize);

						// Echo cancelling needs playback running, AEC mode and some played-back
						// reference in the feed buffer; otherwise the raw microphone frame is
						// used.
						if (playing && mode == PlaybackMode.AEC && localFeedBuffer.available() >= (frameSize * fillThreshold))
						{
							localFeedBuffer.read(out);
							
							try
							{
								aec.c(out, frameSize);
								aec.b(tempBuffer, null, outAudio, (short)frameSize, (short)aecDelay);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							// The PCM goes to the encoder as little-endian 16-bit bytes.
							ByteBuffer outBuf = ByteBuffer.wrap(outBuffer).order(ByteOrder.LITTLE_ENDIAN);
							ShortBuffer shortBuf = outBuf.asShortBuffer();
							shortBuf.put(outAudio);
						}
						else
						{
							ByteBuffer outBuf = ByteBuffer.wrap(outBuffer).order(ByteOrder.LITTLE_ENDIAN);
							ShortBuffer shortBuf = outBuf.asShortBuffer();
							shortBuf.put(tempBuffer);
						}
						
						try {
							// While muted, the audio source still gets data, but it is silence.
							if (muted) {
								if (stream.getAudioSource() != null) {
									stream.getAudioSource().processData(encodeBuffer, streamTimeSeconds);
								}

								// Send silence if muted
								nativeEncode(encodeBuffer);
							} else {
								if (stream.getAudioSource() != null) {
									stream.getAudioSource().processData(outBuffer, streamTimeSeconds);
								}

								nativeEncode(outBuffer);
							}
						} catch (IllegalStateException e) {
							Log.d(LOG_TAG, "Failed to encode");
						}
					}
				}
			}
			
			try {
				Thread.sleep(2);
			} catch (Exception e) {}
		}
		
		// Joins the feed thread before releasing anything, then stops recording and playback if
		// they are still active.
		try {
			thrAudioFeed.join();
		}
		catch (Exception e){}
		
		if(recording) StopRecording();
		if(playing) StopPlayback();
	}
	
	public void setHardwareEnabled(boolean hardwareEnabled, Context con) {
		this.context = con;
		R5AudioController.hardwareEnabled = hardwareEnabled;
	}
	
	public void setPlaybackAudioHandler(R5PlaybackAudioHandler handler)
	{
		this.playbackAudioHandler = handler;
	}
	
	public boolean setPlaybackGain(float gain) {
		return setVolume(gain);
	}
	
	/**
	 * Writes this controller's channel count and sampRate into the track's rtpMap, so the clock
	 * rate is whatever run() or InitRecorder last set.
	 */
	@Override
	public void setSDPTrack(SDPTrack sdpTrack) {
		this.sdpTrack = sdpTrack;
		
		sdpTrack.rtpMap.channels = String.valueOf(channels);
		Log.d(LOG_TAG, "Setting sample rate for audio track to " + sampRate + " " + channels); 
		this.sdpTrack.rtpMap.clockRate = String.valueOf(sampRate);
	}
	
	/**
	 * Returns false while there is no track. API levels above 21 use setVolume; older ones apply
	 * the same gain to both channels.
	 */
	public boolean setVolume(float gain) {
		if (audioTrack == null) return false;
		
		if (Build.VERSION.SDK_INT > 21)
		{
			audioTrack.setVolume(gain);
		}
		else
		{
			audioTrack.setStereoVolume(gain, gain);
		}
		
		return true;
	}
	
	/**
	 * Fixed-size ring buffer of 16-bit samples, locked on itself so one thread can write while
	 * another reads. count is the number of unread samples; a write or read that does not fit is
	 * refused whole with -1 and changes nothing.
	 */
	static class SampleBuffer
	{
		short[] buffer;
		int writePos = 0;
		int readPos = 0;
		int count = 0;
		
		public SampleBuffer()
		{
			buffer = new short[8192];
		}
		
		public SampleBuffer(int size)
		{
			buffer = new short[size];
		}
		
		public int available()
		{
			synchronized(this)
			{
				return count;
			}
		}
		
		// rewind already read audio
		int rewind(int size)
		{
			synchronized(this)
			{
				Log.d("SampleBuffer", "Rewinding shorts: " + size + " " + freeSpace());
				
				if(count + size > freeSpace())
				{
					Log.d("SampleBuffer", "not enough size to rewind! " + (count + size) + " " + freeSpace());
					return -1;
				}
				
				int toRewind = Math.min(size, readPos);
				int overflowRewind = size - toRewind;
	
				
				if(toRewind > 0)
				{
					readPos -= toRewind;
					count += toRewind;
				}
				
				if(overflowRewind > 0)
				{
					readPos = (buffer.length - 1) - overflowRewind;
					count += overflowRewind;
				}
				
				return size;
			}
		}
		
		int write(short[] data)
		{
			return write(data, data.length);
		}
		
		/**
		 * Copies up to the end of the array and wraps the rest to index 0: with length 10,
		 * writePos 8 and size 5, two samples go to 8–9 and three to 0–2, leaving writePos at 3.
		 */
		int write(short[] data, int size)
		{
			synchronized (this)
			{
				if(size > freeSpace())
				{
					Log.d("SampleBuffer", "No room in buffer!");
					try {
						// The exception is caught at once and only prints a stack trace showing
						// where the overflow came from.
						throw new Exception();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return -1;
				}
				
				int toWrite = Math.min(size, buffer.length - writePos);
				int overflow = size - toWrite;
				
				if(toWrite > 0)
				{
					System.arraycopy(data, 0, buffer, writePos, toWrite);
					writePos += toWrite;
					count += toWrite;
				}
				if(overflow > 0)
				{
					System.arraycopy(data, toWrite, buffer, 0, overflow);
					writePos = overflow;
					count += overflow;
				}
				
				return size;
			}
		}
		
		int freeSpace()
		{
			synchronized(this)
			{
				return (buffer.length - count);
			}
		}
		
		int read(short[] data)
		{
			return read(data, data.length);
		}
		
		/**
		 * Mirrors write: it reads up to the end of the array, then wraps from index 0.
		 */
		int read(short[] data, int size)
		{
			synchronized(this)
			{	
				if(size > count)
				{ 
					Log.d("SampleBuffer", "unable to read this many shorts!");
					return -1;
				}
				
				int available = Math.min(size, (buffer.length - readPos));
				int overflow = size - available;
					 
				if(available > 0)
				{
					System.arraycopy(buffer, readPos, data, 0, available);
					count -= available;
					readPos += available;
				}
				if(overflow > 0) 
				{
					System.arraycopy(buffer, 0, data, available, overflow);
					count -= overflow;
					readPos = overflow;
				}
				
				return size;
			}
		}
	}
	
	private class EncodedPacket
	{
		public byte[] data;
		
		public EncodedPacket(byte[] data) 
		{
			this.data = data;
		}
	}
	
	AudioTrack audioTrack;
	/**
	 * Decoded playback samples waiting for drainToTrack, at most 100000.
	 */
	SampleBuffer sampleBuffer = new SampleBuffer(100000);
	ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();
	
	R5AudioController subController = null;

	/**
	 * Moves whole frames from sampleBuffer to the AudioTrack, starting the track if needed, until
	 * fewer than frameSize samples remain or the track takes less than a frame. While recording in
	 * AEC mode each played frame is also written to feedBuffer as the echo reference, and draining
	 * stops early once feedBuffer has less than a frame of free space.
	 */
	final void drainToTrack(SampleBuffer feedBuffer)
	{
		if(audioTrack != null && audioTrack.getState() != AudioTrack.STATE_INITIALIZED)
		{
			Log.d(LOG_TAG, "Waiting to playback for track to be ready");
			return;
		}
		
		boolean repeat = true;
		short[] shortData = new short[frameSize];
		
		while (repeat) 
		{
			// Equivalent to recording && mode == AEC && feedBuffer.freeSpace() < frameSize.
			if(!(!recording || mode != PlaybackMode.AEC || !(feedBuffer.freeSpace() < frameSize)))
			{
				Log.d(LOG_TAG, "Overflow on read buffer");
				break;
			}
			
			if (audioTrack == null)
				break;
			
			if (sampleBuffer.available() >= frameSize) {
				sampleBuffer.read(shortData);
				try {

					if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
						if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
							audioTrack.play();
						}
					}

					int amtWritten = audioTrack.write(shortData, 0, shortData.length);

					// A short write puts the unplayed tail back into sampleBuffer, so it is played
					// first next time.
					if (amtWritten < frameSize) {
						// put back what the track did not take
						sampleBuffer.rewind(frameSize - amtWritten);
						Log.d(LOG_TAG, "FAILED TO WRITE THEM ALL: " + amtWritten);
						repeat = false;
					}

					// Only the samples the track accepted go into the reference, which keeps it in
					// step with what was actually played.
					if (recording && mode == PlaybackMode.AEC) {
						feedBuffer.write(shortData, amtWritten);
					}

				} 
				catch (Exception e) {
					Log.d(LOG_TAG, "Failed to play track");

					if (e.getMessage() != null)
						Log.d(LOG_TAG, e.getMessage());

					repeat = false;
				}

			} 
			else 
			{
				repeat = false;
			}
		}

	}
}
