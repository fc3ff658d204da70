/*
 * Runnable posted to the main looper by StartRecording: it attaches the sink, initializes the
 * recorder, marks recording and starts the capture thread if it is not running.
 */
package com.veldano.streaming.media;

import android.util.Log;

class RecordingStarter implements Runnable {
	
	final R5AudioController controller;
	final IDataSink sink;
	
	RecordingStarter(R5AudioController controllerIn, IDataSink dataSink)
	{
		controller = controllerIn;
		sink = dataSink;
	}
	
	@Override
	public void run()
	{
		Log.d(R5AudioController.LOG_TAG, "StartRecording");
		controller.dataSink = sink;
		controller.InitRecorder();
		controller.recording = true;
		if(!controller.isControllerRunning()) controller.StartController();
	}
}
