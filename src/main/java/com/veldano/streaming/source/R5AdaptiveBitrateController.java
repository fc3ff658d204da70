/*
 * Adjusts the video bitrate of an attached stream in steps, based on how full the stream's send
 * buffer is compared with the configured buffer time. AttachStream builds the level table and
 * schedules a repeating check on a Handler; each check may move the level up or down and reposts
 * itself while not closed. Level -1 also restrains video unless requiresVideo is set, and each
 * level change fires an ABR_LEVEL_CHANGED connection event. stop, resume and Close control the
 * schedule.
 */
package com.veldano.streaming.source;

import android.os.Handler;
import android.util.Log;

import com.veldano.streaming.R5Stream;
import com.veldano.streaming.event.R5ConnectionEvent;

public class R5AdaptiveBitrateController {
	private R5Stream stream;
	/**
	 * Counts consecutive checks with a nearly empty buffer; reset whenever a level is applied or
	 * the buffer is in the middle range.
	 */
	private int lowBufferCount;
	private boolean closed = true;
	private Handler handler;
	private Runnable updateTask;
	private int[] bitrateLevels;
	private int maxBitrate;
	private int maxLevel; /* max range of levels */
	/**
	 * Ranges from -1 to maxLevel; -1 uses the level-0 bitrate but with video restrained.
	 */
	private int currentLevel; // level currently set
	private boolean running = false;
	
	private int updateDelayMs = 2000; //default to checking every 2 seconds
	
	public boolean requiresVideo = false;
	
	private static final String TAG = "R5ABR";
	
	public R5AdaptiveBitrateController() {
		this.lowBufferCount = 0;
	}
	
	/**
	 * Clamps the level to -1..maxLevel, toggles video restraint only when crossing into or out of
	 * -1, and sets the bitrate and fires the event only when the level actually changed.
	 */
	private void applyLevel(int level) {
		if (closed) {
			return;
		}
		
		this.lowBufferCount = 0;
		level = Math.max(-1, Math.min(this.maxLevel, level));
		int lastValue = this.currentLevel;
		this.currentLevel = level;
		if (!requiresVideo) {
			if (this.currentLevel == -1) {
				this.stream.restrainVideo(true);
			} else if (lastValue == -1) {
				this.stream.restrainVideo(false);
			}
		}
		
		int level2 = Math.max(this.currentLevel, 0);
		int bitrate = this.bitrateLevels[level2];
		if (!this.closed && lastValue != this.currentLevel && stream != null) {
			// apply new setting
			this.stream.getVideoSource().setBitrate(bitrate);
			Log.d(TAG, "Bitrate change: " + String.valueOf(bitrate));
			R5ConnectionEvent evt = R5ConnectionEvent.getEventFromCode(R5ConnectionEvent.ABR_LEVEL_CHANGED.value());
			evt.message = "ABR Level Changed";
			this.stream.getListener().onConnectionEvent(evt);
		}
	}
	
	/**
	 * Pauses the schedule while the table is replaced and starts from the top level, then resumes
	 * only if it was running before.
	 */
	private void setLevelValues(int[] levels) {
		boolean ticking = this.running;
		stop();
		this.maxLevel = levels.length - 1;
		this.bitrateLevels = levels;
		this.maxBitrate = levels[this.maxLevel];
		this.currentLevel = this.maxLevel;
		if (ticking) {
			this.resume();
		}
	}
	
	/**
	 * With no table yet, splits the source's current bitrate into six levels; for 1500 the range
	 * is 300 and min 200, giving 100, 200, 400, 600, 800, 1500.
	 */
	private boolean initLevels() {
		if (this.stream == null || this.stream.getVideoSource() == null) {
			Log.w(TAG, "No video source found, controller is closed");
			return false;
		}
		if (this.bitrateLevels == null) {
			this.maxBitrate = this.stream.getVideoSource().getBitrate();
			//divide the range between 0 and max bitrate in steps
			//the min bitrate should be at least 16
			int range = this.maxBitrate / 5; 
			int min = Math.min(200, range); //cap min to 200
			this.maxLevel = 5;
			this.bitrateLevels = new int[this.maxLevel + 1];
			for (int i = 0; i < this.maxLevel; i++) {
				this.bitrateLevels[i] =  Math.max(min*i, Math.max((int) (min * 0.5f), 16));
			}
			this.bitrateLevels[this.maxLevel] = this.maxBitrate;
			this.currentLevel = this.maxLevel;
		}
		return true;
	}
	
	final void adjustBitrate() {
	    if (stream == null) return;
		
		if (maxBitrate == 0) {
			initLevels();
		}
		
		if (maxBitrate > 0) {
			float top = (float) stream.getBufferedTime();
	    	float bufferLength = stream.connection.getConfiguration().getBufferTime();
	    	// With a 1.0 s buffer time, 0.9 s buffered gives 0.9 and steps down; a value under 0.2
	    	// on four checks in a row steps up.
	    	float r = top / bufferLength;
	    	if (r > 0.8f) {
	    		this.applyLevel(this.currentLevel-1);
	    	} else if (r < 0.2) {
	    		this.lowBufferCount++;
	    		if (this.lowBufferCount > 3) {
	    			this.applyLevel(this.currentLevel+1);
	    		}
	    	} else {
	    		this.lowBufferCount = 0;
	    	}
		}
		// maintain
		if (!closed) {
			// Reposts the task, so the checks repeat every updateDelayMs until closed.
			handler.postDelayed(updateTask, updateDelayMs);
		}
	}
	
	public void AttachStream(R5Stream fstream) {
		stream = fstream;
		if (initLevels()) {
			closed = false;
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// from a thread that has one.
			handler = new Handler();
			updateTask = new AdaptiveBitrateTask(this);
			resume();
		}
	}
	
	public void Close() {
		stop();
		closed = true;
	}
	
	public void SetBitrateLevel(int level) {
		boolean ticking = this.running;
		stop();
		applyLevel(level);
		if (ticking) {
			this.resume();
		}
	}
	
	/**
	 * Leaves the schedule stopped, holding the level until resume is called.
	 */
	public void SetBitrateLevelAndMaintain(int level) {
		stop();
		applyLevel(level);
	}
	
	public int getBitRateLevel() {
		return currentLevel;
	}
	
	public int[] getBitrateLevelValues() {
		return bitrateLevels;
	}
	
	public void resume() {
		if (!closed && handler != null && updateTask != null) {
			running = true;
			handler.postDelayed(updateTask, updateDelayMs);
		}
	}
	
	/**
	 * Values under 0.1 s are raised to 100 ms; 1.5 becomes 1500 ms, and an unchanged delay returns
	 * early.
	 */
	public void setUpdateDelaySeconds(double seconds) {
		if (seconds < 0.1) {
			seconds = 0.1;
		}
		int ms = (int) (1000 * seconds);
		if (ms == updateDelayMs) {
			return;
		}
		boolean ticking = this.running;
		stop();
		updateDelayMs = ms;
		if (ticking) {
			this.resume();
		}
	}
	
	/**
	 * Only removes a pending check when one is marked as scheduled.
	 */
	public void stop() {
		if (handler != null  && running) {
			handler.removeCallbacks(updateTask);
			running = false;
		}
	}
	
}
