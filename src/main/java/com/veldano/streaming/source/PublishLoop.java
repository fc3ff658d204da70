/*
 * Loops until the publisher's doRun is cleared, taking timed packet groups from the video and
 * audio queues and writing them to the stream in time order. Each pass waits until every present
 * source has something queued. If both sources are restrained, it drains both queues without
 * writing. Otherwise it sends the video groups sharing the earliest video time once no earlier
 * audio is queued, and sends audio groups in between. Every consumed group's time is passed to
 * trySendRPC. Exceptions reaching the outer catch stop the stream.
 */
package com.veldano.streaming.source;

import android.util.Log;

import com.veldano.streaming.media.IDataSink;

import java.util.List;

/**
 * Loop that interleaves queued video and audio packets by time and
 * writes them to the stream.
 *
 */
class PublishLoop implements Runnable {

	final R5Publisher publisher;
	
	PublishLoop(R5Publisher publisher) {
		this.publisher = publisher;
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		Log.d("publisher", "starting mux");
		// Setting doRun here means an earlier clear has no effect. A later clear ends the loop at
		// the next outer pass.
		publisher.doRun = true;
		try {
			// Wall-clock start time, used for the time reported when no sources exist and for the
			// 200 ms audio hold-off.
			long baseTime = System.currentTimeMillis();
			mainLoop:
			while (publisher.doRun) {
				//Check for network disconnect or pause
		        boolean isNetworkReady = publisher.stream.getNetworkIsReady();
		        
				//Set once video is sent in this iteration.
				//If nothing was sent we wait before the next iteration.
				boolean somethingSent = false;
				
				waitLoop:
				while (true) {
					//Every present source must have data queued
					boolean dataReady = (publisher.videosource == null || publisher.videoQueue.peek() != null)
							&& (publisher.audiosource == null || publisher.audioQueue.peek() != null);
					if (!dataReady) {
						//We should do a small sleep when nothing is queued as we idle-loop otherwise
						try {
							// An interrupt here returns without stopping the stream, unlike
							// exceptions caught by the outer handler.
							Thread.sleep(3);
						} catch (InterruptedException e) {
							return;
						}
						continue mainLoop;
					}

					// Reached only when both sources are null. Elapsed wall time in microseconds
					// is reported every 10 ms, so 1.5 s after start reports 1,500,000.
					if (publisher.videosource == null && publisher.audiosource == null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}
						publisher.trySendRPC((System.currentTimeMillis() - baseTime) * 1000);
						continue mainLoop;
					}
		
					//Both muted: drop queued data and report the latest time
					if (publisher.restrainingVideo && publisher.restrainingAudio) {
						// Only the last time from each queue is kept and the later of the two is
						// reported. The drained packets are discarded, not written.
						long maxEndTimeUS = 0;
						long audioEndTimeUS = 0;
						while (publisher.videosource != null && publisher.videoQueue.peek() != null) {
							IDataSink.PacketDataGroup dataGroup = (IDataSink.PacketDataGroup) publisher.videoQueue.poll();
							maxEndTimeUS = dataGroup.timeUS;
						}
						while (publisher.audiosource != null && publisher.audioQueue.peek() != null) {
							IDataSink.PacketDataGroup dataGroup = (IDataSink.PacketDataGroup) publisher.audioQueue.poll();
							audioEndTimeUS = dataGroup.timeUS;
						}
						if (maxEndTimeUS <= audioEndTimeUS) {
							maxEndTimeUS = audioEndTimeUS;
						}
						publisher.trySendRPC(maxEndTimeUS);
						continue mainLoop;
					}
					
					// A restrained or empty side leaves its time at 0.
					long videoTimeUS = 0;
					if (!publisher.restrainingVideo) {
						if (publisher.videosource != null && publisher.videoQueue.peek() != null) {
							videoTimeUS = ((IDataSink.PacketDataGroup) publisher.videoQueue.peek()).timeUS;
						}
					}
					
					long audioTimeUS = 0;
					if (!publisher.restrainingAudio) {
						if (publisher.audiosource != null && publisher.audioQueue.peek() != null) {
							audioTimeUS = ((IDataSink.PacketDataGroup) publisher.audioQueue.peek()).timeUS;
						}
					}
					
					while (true) {
						//Send video once no earlier audio is waiting
						boolean handlingVideo = !publisher.restrainingVideo && publisher.videosource != null
								&& (publisher.audioQueue.peek() == null
								|| ((IDataSink.PacketDataGroup) publisher.audioQueue.peek()).timeUS >= videoTimeUS);
						if (handlingVideo) {
							IDataSink.PacketDataGroup videoDataGroup;
							while (publisher.videoQueue.peek() != null) {
								videoDataGroup = (IDataSink.PacketDataGroup) publisher.videoQueue.poll();
			
								long groupTimeUS = videoDataGroup.timeUS;
								// Video timestamps use a 90 kHz clock, so 40,000 us becomes 3,600
								// ticks.
								long timeStamp = (long)(groupTimeUS / 1000000.0 * 90000.0);
			
								publisher.trySendRPC(groupTimeUS);
			
								if (!publisher.restrainingVideo) {
									int i = 0;
									for (IDataSink.PacketData packet: (List<IDataSink.PacketData>) videoDataGroup.packets) {
			                        	// True only for the group's final packet.
			                        	boolean lastPacket = i++ == videoDataGroup.packets.size() - 1;
			                        	publisher.stream.write(videoDataGroup.source, packet.outData, 0,
			                                    packet.outData.length, timeStamp, 0, lastPacket);
									}
								}
			
								IDataSink.PacketDataGroup nextDataGroup = (IDataSink.PacketDataGroup) publisher.videoQueue.peek();
								somethingSent = true;
								//Stop after the last group with the same time
								if (nextDataGroup != null && nextDataGroup.timeUS != videoDataGroup.timeUS) {
									break;
								}
							}
			
							// An empty video queue means nothing was sent, so the pass sleeps 3 ms
							// and starts over.
							if (!somethingSent) {
								Thread.sleep(3);
								continue mainLoop;
							}
							// After sending video, the loop rechecks that data is ready before
							// sending more.
							continue waitLoop;
						}

						IDataSink.PacketDataGroup audioDataGroup = (IDataSink.PacketDataGroup) publisher.audioQueue.poll();
						if (audioDataGroup == null) {
							continue mainLoop;
						}
		
						// Audio timestamps use the audio track's RTP clock rate. At 48,000 Hz,
						// 20,000 us gives 960 ticks.
						Double sampleRate = Double.valueOf(publisher.getAudioTrack().rtpMap.clockRate);
						long timeStamp = (long)(audioDataGroup.timeUS / 1000000.0 * sampleRate);
						
						long audioTimeUSAgain = audioDataGroup.timeUS;
						
						//Elapsed time in milliseconds
						long realTime = System.currentTimeMillis() - baseTime;
						long audioTimeMS = audioTimeUSAgain / 1000;
		
						publisher.trySendRPC(audioDataGroup.timeUS);
		
						// Audio consumed in the first 200 ms, while the network is not ready, or
						// while audio is restrained is dropped. Its time is still reported.
						if (realTime > 200 && isNetworkReady && !publisher.restrainingAudio) {
							for (IDataSink.PacketData packet: (List<IDataSink.PacketData>) audioDataGroup.packets) {
								publisher.stream.write(audioDataGroup.source, packet.outData, 0, packet.outData.length, timeStamp, 1);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception reaching here ends the loop and stops the stream. This includes an
			// interrupt during the 3 ms sleep after an empty video pass.
			Log.e("R5Publisher", "Exception publishing: " + e.getMessage());
			e.printStackTrace();
			publisher.stream.stop();
		}
	}
    
}
