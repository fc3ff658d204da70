package com.veldano.streaming.source;

import com.veldano.streaming.R5Stream;

/**
 * ConnectionReadyTask is the Runnable that calls the publisher to mark
 * its state as ready for broadcast.
 *
 */
class ConnectionReadyTask implements Runnable {
	
	final R5Publisher publisher;
	final R5Stream stream;
	
	ConnectionReadyTask(R5Publisher publisher, R5Stream stream) {
		this.publisher = publisher;
		this.stream = stream;
	}

	@Override
	public void run() {
		// Convert the URL.
		stream.connection.getConfiguration().tryConvertURL();
		
		// Now mark as ready.
		publisher.markReady();

	}

}
