package com.veldano.streaming.source;

import com.veldano.streaming.R5Stream;

/**
 * PublishStartTask is the Runnable that starts the mux thread and
 * configures the stream connection for the publish request.
 *
 */
class PublishStartTask implements Runnable {
	
	final R5Publisher publisher;
	
	PublishStartTask(R5Publisher publisher) {
		this.publisher = publisher;
	}

	@Override
	public void run() {
		// Small pause before starting muxer.
		try {
			// There is a 1 ms pause before the mux thread starts. An interrupt only cuts the pause
			// short.
			Thread.sleep(1L);
		}
		catch (Exception e) {}
		
		// Start the mux thread.
		publisher.startMuxThread();	

		// Configure connections.
		publisher.stream.configureConnection(new R5Stream.StreamConfiguration(publisher.sessionDescription, publisher.stream), publisher.record_type);
	}
	
}
