/*
 * Publishes camera and microphone output to an R5Stream and can optionally record it to a file.
 * startPreview builds the session description, starts audio recording and configures the encoder.
 * audioCodecReady and videoCodecReady attach the matching SDP tracks and call markReady, which
 * starts publishing once enough readiness calls have arrived. Encoded packets arrive through write
 * and are queued in bounded audio and video queues, and queued remote calls are released by
 * trySendCall or trySendRPC once the given timestamp passes them. closeCodec and endVideoWrite
 * shut down the encoders and the file writers.
 */
package com.veldano.streaming.source;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.veldano.streaming.R5Stream;
import com.veldano.streaming.core.FormatParameters;
import com.veldano.streaming.core.MediaDescription;
import com.veldano.streaming.core.RtpMap;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.core.SessionDescription;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.media.IDataSink;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class R5Publisher implements SurfaceHolder.Callback, IDataSink {

	
	// Video source
	public R5VideoSource videosource; 
	
	// Audio source 
	public R5Microphone audiosource;

	// Visual component for camera preview
	public SurfaceView surfaceView;

	// Security guard for "Start" and "Stop" calls
	protected boolean doRun;

	// Track flags for synchronizing read and write
	public volatile boolean videoCodecReady = false;
	public volatile boolean audioReady = false;
	
	// Wait for first key frame from encoder
	private boolean waitingForKey = true;
	/**
	 * True until the first key frame is queued; write then clears it, and from then on audio
	 * packets are queued as well.
	 */
	private boolean gotInitialKey = true;
	public String record_type = "live";

	// Facts we need for writing stuff
	private int videoWidth;
	private int videoHeight;

	// Threads and queues
	private Thread muxThread;
	ArrayBlockingQueue audioQueue;
	ArrayBlockingQueue videoQueue;
	/**
	 * Holds at most 16 calls; send drops a call silently when the queue is full.
	 */
	private ArrayBlockingQueue rpcQueue;

	protected SDPTrack audioTrack;

	/**
	 * Counts readiness calls made through markReady.
	 */
	protected int initCount = 0;
	
	private int frameRate = 15;
	/**
	 * Passed straight to configureEncoder; the setter names the unit seconds.
	 */
	private int keyFrameInterval = 2;
	/**
	 * Kilobits per second: startPreview multiplies by 1000, so the default 128 gives 128000.
	 */
	private int bitsPerSecond = 128;
	
	boolean restrainingAudio = false;
	/**
	 * Time of the last packet accepted by write, used to stamp queued remote calls.
	 */
	private long lastTimeUS = 0;
	boolean restrainingVideo = false;


	BaseMediaWriter legacyMuxer;
	MediaMuxerWriter muxer;
	
	volatile SessionDescription sessionDescription;
	/**
	 * Wall-clock milliseconds minus the first packet's media time; zero means it has not been set
	 * yet.
	 */
	protected long timeOffset = 0;
	protected R5Stream stream;

	public R5Publisher(R5Stream stream) {
		audioQueue = new ArrayBlockingQueue(256);
		videoQueue = new ArrayBlockingQueue(128);
		rpcQueue = new ArrayBlockingQueue(16);
		initCount = 0;
		videoQueue.clear();
		audioQueue.clear();
		rpcQueue.clear();
		doRun = true;
		this.stream = stream;
	}

	/**
	 * Width and height are read once here, so later size changes on the source are not seen until
	 * the camera is attached again.
	 */
	public void attachCamera(R5VideoSource video) {
		this.videosource = video;
		if (video != null) {
			videosource.setClient(this);
			videoWidth = videosource.getWidth();
			videoHeight = videosource.getHeight();	
		}

	}
	
	public void attachStream(R5Stream stream) {	
		audiosource = stream.getAudioSource();
	}

	 @Override
	 public void audioCodecReady() {
		 Log.d("publisher", "Audio Codec Ready");
		 // sessionDescription must already exist, as startPreview builds it before recording
		 // starts; the first track whose media type is "audio" is handed to the audio controller.
		 for (SDPTrack t : (List<SDPTrack>) sessionDescription.tracks) {
			 if(t.media.type.equals("audio")) {
				 Log.d("publisher", "set the sdp track clock");
				 this.stream.audioController.setSDPTrack(t);
				 break;
			 }
		 }
		 audioReady = true;	
		 markReady();
	 }

	@Override
	public void cameraReady() {
		Log.d("publisher", "camera ready");
	}

	public void cleanSurfaceView() {
		Log.d("R5Publisher", "cleanSurfaceView()");
		if (surfaceView != null) {
			Log.d("R5Publisher", "removeCallback on surface view.");
			surfaceView.getHolder().removeCallback(this);
			surfaceView = null;
			Log.d("R5Publisher", "surface view is now null.");
		}
	}

	/** Stops and closes the codecs. */
	public void closeCodec() {	
		// A second call returns here, so the codecs are never stopped twice.
		if (!doRun) {
			return;
		}
		// Set flag to stop mux thread
		doRun = false;
		// Close our codecs.
		if (videosource != null) {
			videosource.stopEncoding();
			videosource.close();
		}
		if (audiosource != null) {
			stream.audioController.StopController();
		}
		videoCodecReady = false;
		audioReady = false;
	}


	public SessionDescription createSDP() {
		sessionDescription = new SessionDescription();
		
		Log.d("Publisher", "Creating sdp");
		if (audiosource != null) {
			Log.d("Publisher", "created audio track");
			
			audioTrack = new SDPTrack();
			audioTrack.labels.add("audio");
			audioTrack.setSession(sessionDescription);
			
			sessionDescription.tracks.add(audioTrack);

			audioTrack.media = new MediaDescription();
			// Payload types come from nextPayloadType in call order, so when both sources exist
			// the audio track takes its number first.
			audioTrack.media.payloadType = String.valueOf(sessionDescription.nextPayloadType());
			audioTrack.media.type = "";
			audioTrack.media.port = "";
			audioTrack.media.protocol = "";
			sessionDescription.addMedia(audioTrack.media);
			audioTrack.rtpMap = new RtpMap();
			
			//rtpmap
			audioTrack.rtpMap.payloadType=audioTrack.media.payloadType;
			// Audio is clocked at the controller's sample rate, while video below uses the fixed
			// 90000 Hz clock.
			audioTrack.rtpMap.clockRate=String.valueOf(stream.audioController.sampleRate);
			audioTrack.rtpMap.encodingName="";
			audioTrack.rtpMap.channels="1";
			sessionDescription.addRtpMap(audioTrack.rtpMap);
			
			//fmtp
			audioTrack.fmtp = new FormatParameters();
			audioTrack.fmtp.payloadType=audioTrack.media.payloadType;
			audioTrack.fmtp.parameters.put("profile-level-id", "1");
			audioTrack.fmtp.parameters.put("mode", "");
			audioTrack.fmtp.parameters.put("sizelength", "13");
			audioTrack.fmtp.parameters.put("indexlength", "3");
			audioTrack.fmtp.parameters.put("indexdeltalength", "3");
		}
		
		
		if (videosource != null) {
			Log.d("Publisher", "created video track");

			SDPTrack videoTrack = new SDPTrack();

			videoTrack.labels.add("video");
			videoTrack.setSession(sessionDescription);

			sessionDescription.tracks.add(videoTrack);
			

			videoTrack.media = new MediaDescription();
			videoTrack.media.payloadType = String.valueOf(sessionDescription.nextPayloadType());
			videoTrack.media.type = "";
			videoTrack.media.port = "";
			videoTrack.media.protocol = "";
			sessionDescription.addMedia(videoTrack.media);

			videoTrack.rtpMap = new RtpMap();
			videoTrack.rtpMap.payloadType=videoTrack.media.payloadType;
			videoTrack.rtpMap.clockRate="90000";
			videoTrack.rtpMap.encodingName="";
			sessionDescription.addRtpMap(videoTrack.rtpMap);

	
			videoTrack.fmtp = new FormatParameters();
			videoTrack.fmtp.payloadType=videoTrack.media.payloadType;
			videoTrack.fmtp.parameters.put("packetization-mode", "1");
		}
		
	
		return sessionDescription;
	}


	/**
	 * Listeners are detached before each writer is closed so that no sample is handed to a writer
	 * during or after shutdown; clearing the writer fields lets writeOutput run again.
	 */
	public void endVideoWrite() {
		if (legacyMuxer != null) {
			if (videosource !=null) {
				videosource.bufferListener=null;
			}
			if (audiosource != null) {
				stream.audioController.bufferListener=null;
			}
			
			 // stop & release the muxer
			legacyMuxer.finish();
			legacyMuxer = null;
		}
		if (muxer != null) {
			if (videosource !=null) {
				videosource.bufferListener=null;
			}
			if (audiosource != null) {
				stream.audioController.bufferListener=null;
			}
			
			 // stop & release the muxer
			muxer.stopWriting();
			muxer = null;
		}
	}
	
	protected SDPTrack getAudioTrack() {
		return audioTrack;
	}

	public int getBitsPerSecond() {
		return bitsPerSecond;
	}

	public int getFrameRate() {
		return frameRate;
	}

	
	public int getKeyFrameInterval() {
		return keyFrameInterval;
	}
	
	public boolean isRestrainingAudio() {
		return restrainingAudio;
	}

	public boolean isRestrainingVideo() {
		return restrainingVideo;
	}

	


	
	public boolean isWaitingForKey() {
		return waitingForKey;
	}
	
	/**
	 * Launches PublishStartTask once, on the exact count: 3 when both sources exist, or 2 when
	 * either source is missing. Counts past these values start nothing more.
	 */
	protected void markReady() {
		initCount ++;
		if(initCount == 3 || 
			(initCount == 2 && (audiosource == null || videosource == null))) 
		{
			new Thread(new PublishStartTask(this)).start();
		}

	}

	@Override
	public boolean networkIsReady() {
		if(stream==null) {
			return false;
		}
		return stream.getNetworkIsReady();
	}
	
	/**
	 * Turning restraint on drops all queued audio and sends blank audio on the stored audio track
	 * instead.
	 */
	public void restrainAudio(boolean restrain) {
		restrainingAudio = restrain;
		if(restrainingAudio) {
			audioQueue.clear();
			stream.sendBlankAudio(audioTrack, 0,1);
		}
	}
	/**
	 * Turning restraint on empties the video queue and sets waitingForKey, so once restraint is
	 * lifted only a key frame can restart the video.
	 */
	public void restrainVideo(boolean restrain) {
		restrainingVideo = restrain;
		if(restrain) {
			waitingForKey = true;
			videoQueue.clear();
		}
		
	}

	protected native void send(R5Stream stream2, R5RemoteCallContainer call) ;


	/** stick an rpc in the queue for sending at the right time
	 * 
	 * @param rc the call to queue
	 */
	public void send(R5RemoteCallContainer rc) {
		// The call is stamped with the time of the last accepted packet, so it is released once
		// the stream has moved past that point.
		rc.timeUS = lastTimeUS;
		rpcQueue.offer(rc);
	}

	public void setBitsPerSecond(int bitrateK) {
		bitsPerSecond = bitrateK;
	}

	public void setFrameRate(int fps) {
		frameRate = fps;
	}
	
	public void setKeyFrameInterval(int seconds) {
		keyFrameInterval = seconds;
	}
	
	/**
	 * Registers this publisher so that surfaceChanged can start encoding; a null view throws a
	 * NullPointerException.
	 */
	public void setSurfaceView(SurfaceView sv) {
		surfaceView = sv;
		surfaceView.getHolder().addCallback(this);
	}
	
	protected void startMuxThread() {
		long startTime = System.currentTimeMillis();
		muxThread = new Thread(new PublishLoop(this));
		muxThread.start();
	}

	public void startPreview(R5Stream stream) {
		Log.d("Codec", "StartPreview");

		// The session description is built before recording and encoding start, because the
		// codec-ready callbacks look up tracks in it.
		this.stream = stream;

		new Thread(new ConnectionReadyTask(this, stream)).start();

		sessionDescription = createSDP();
		
		if (audiosource != null) {
			stream.audioController.StartRecording(stream, this);
		}

		if (videosource != null) {
			videosource.configureEncoder(videoWidth, videoHeight, frameRate, keyFrameInterval, bitsPerSecond*1000);
			
			Log.d("Codec", " Camera configured - creating sdp  ");
			
			videosource.setClient(this);
		}
		

		// Encoding is left to surfaceChanged while the surface is still being created.
		if (surfaceView != null && surfaceView.getHolder().isCreating()) {
			// don't start encoding till surface is created
			return; 
		}

		if (videosource != null) {
			if (surfaceView != null) {
				videosource.setPreviewDisplay(surfaceView.getHolder());
			}
			videosource.startEncoding();
		}
	}
	
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("Codec", " surfaceChanged");

		if (videosource != null) {
			if (surfaceView != null) {
				videosource.setPreviewDisplay(surfaceView.getHolder());
			}
			videosource.startEncoding();
		}	
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		System.out.println(" surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		
	}
	
	protected void trySendCall(double timestamp)  {
		// Calls leave in FIFO order, and the loop stops at the first call that is not yet due. For
		// example, timeUS 2000000 is 2 s, or 180000 ticks at 90 kHz, so that call is sent only
		// when timestamp is above 180000.
		while(rpcQueue != null && rpcQueue.peek() != null) {
			R5RemoteCallContainer rc = (R5RemoteCallContainer) rpcQueue.peek();
			double t = ((rc.timeUS/1000000.0)*90000.0);
			//send when the timestamp is ahead of the current processing slice
			if ((long) t < timestamp) {
				send(stream,rc);
				rpcQueue.poll();
			} else {
				break;
			}
		}
	}

	protected void trySendRPC(double timestamp)  {
		// Same release rule as trySendCall: microseconds are converted to 90 kHz ticks, and calls
		// are sent in order while they fall before timestamp.
		while(rpcQueue != null && rpcQueue.peek() != null) {
			R5RemoteCallContainer rc = (R5RemoteCallContainer) rpcQueue.peek();
			double t = ((rc.timeUS/1000000.0)*90000.0);
			//send when the timestamp is ahead of the current processing slice
			if ((long) t < timestamp) {
				send(stream,rc);
				rpcQueue.poll();
			} else {
				break;
			}
		}
		
	}

	
	@Override
	public void videoCodecReady() {
		for (SDPTrack t : (List<SDPTrack>) sessionDescription.tracks) {
			 if(t.media.type.equals("video")) {
				 videosource.setSDPTrack(t);
				 Log.d("publisher", 
						 String.format("session track after sdp, see any set sprop sets?: %s", t.toString())
						 );
				 break;
			 }
		 }

		// Replaces any earlier attribute map with a fresh one that holds orientation and size.
		sessionDescription.setAttributes(new HashMap());
		sessionDescription.getAttributes().put("orientation", String.valueOf(videosource.getOrientation()));
		sessionDescription.getAttributes().put("v-width", String.valueOf(videosource.getWidth()));
		sessionDescription.getAttributes().put("v-height", String.valueOf(videosource.getHeight()));
		
		videoCodecReady = true;	
		markReady();
	}

	@Override
	public void write(PacketDataGroup write) {
		// Set from the first packet, even before the network is ready. For example, a packet at
		// timeUS 5000000 subtracts 5000 ms from the current time.
		if(timeOffset==0) {
			timeOffset = System.currentTimeMillis()-(write.timeUS/1000);
		}
		
		// Packets that arrive before the network is ready are dropped, not queued.
		if(!stream.getNetworkIsReady()){
			return;
		}
		
		if(write.source.getSDPTrack().media.type.equals("video")) {
			// While restrained, frames are queued whether or not they are key frames.
			if (restrainingVideo) {
				videoQueue.offer(write);
			}
			else if(waitingForKey) {
				if (!write.isKeyFrame()) {
					videosource.RequestKeyFrame();
				} else {
					if(gotInitialKey) { 
						System.out.println("got initial key");
					}
					videoQueue.offer(write);
					waitingForKey = false;
					gotInitialKey = false;
				}
			} else  {
				// When the 128-slot queue is full the frame is lost, and waitingForKey makes the
				// next queued frame a key frame.
				if(!videoQueue.offer(write)) {
					waitingForKey = true;
				}
			}

			lastTimeUS = write.timeUS;
		} else {
			// audio is queued only once the first key frame was seen, unless restrained or audio-only
			if (restrainingAudio || videosource == null || !gotInitialKey) {
				lastTimeUS = write.timeUS;
				audioQueue.offer(write);	
			}
	
		}
	}
	
	public void writeOutput(Context con, String path){	
		// Only one writer may exist at a time, so later calls return until endVideoWrite clears
		// both fields.
		if(muxer!=null || legacyMuxer!=null) { //only run this once !
			return;
		}
		// API level 18 and above use MediaMuxerWriter, fed by format and sample listeners. Older
		// levels use BaseMediaWriter with the orientation and frame rate copied from the camera
		// and audio blocked when video exists.
		if (Build.VERSION.SDK_INT >= 18) {
			muxer = 
					new MediaMuxerWriter(
						con,
						path,
						audiosource != null,
						videosource != null
					);
			if(videosource !=null) {
				videosource.formatListener = new PublisherFormatListener(this);
				videosource.bufferListener = new VideoSampleListener(this);
			}
			
			if (audiosource != null) {
				stream.audioController.formatListener = new AudioFormatListener(this);;
				stream.audioController.bufferListener = new AudioSampleListener(this);;
			}
		} else {
			legacyMuxer = new BaseMediaWriter(con,path);
			if(videosource !=null) {
				legacyMuxer.setRotation(videosource.getOrientation());
				legacyMuxer.audioBlocked = true; //stop adding audio
				legacyMuxer.frameRate = videosource.framerate;
				videosource.bufferListener = new VideoDataListener(this);
			}
			if (audiosource != null) {
				stream.audioController.bufferListener = new AudioAdtsListener(this);
			}
		}

	}

	
	

}
