/*
 * Base class for video player views that turns playback changes reported by subclasses into
 * PlaybackListener callbacks. Each event is sent at most once until resetFiredEvents. Subclasses
 * supply duration, position, readiness, stop and rewind, and call handlePlaybackStarted,
 * handlePlaybackPaused and handlePlaybackEnded. Starting schedules a Handler check timed for the
 * next quarter mark; its runnable dispatches any milestone and reschedules, while pause and end
 * cancel it. At the end the view either rewinds and stays visible or stops and hides, depending on
 * resetOnEnd.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoPlayerView extends FrameLayout
{
	protected List<PlaybackListener> listeners;

	private final static String TAG = "VideoPlayerView";

	private static final int EVENT_PLAYBACK_STARTED = 0;
	private static final int EVENT_PLAYBACK_PAUSED = 1;
	private static final int EVENT_PLAYBACK_ENDED = 2;
	private static final int EVENT_PLAYBACK_TWENTYFIVE_PERCENT = 4;
	private static final int EVENT_PLAYBACK_FIFTY_PERCENT = 5;
	private static final int EVENT_PLAYBACK_SEVENTYFIVE_PERCENT = 6;
	private static final int EVENT_PLAYBACK_SEEKED_FORWARD = 7;
	private static final int EVENT_PLAYBACK_SEEKED_BACKWARD = 8;
	/**
	 * Indexed by the EVENT_ constants; a true entry blocks that event until resetFiredEvents swaps
	 * in a fresh array.
	 */
	private boolean[] firedEvents;

	/**
	 * Created with no Looper argument, so it posts to the thread that constructed the view.
	 */
	private Handler handler = new Handler();
	private boolean resetOnEnd;

	public VideoPlayerView(Context context)
	{
		super(context);
		initFields();
	}


	/**
	 * No-op implementations, so a listener can override only the events it needs.
	 */
	public static class PlaybackListenerAdapter implements PlaybackListener
	{
		@Override
		public void onEnded()
		{

		}

		@Override
		public void onTwentyFivePercent()
		{

		}

		@Override
		public void onPaused()
		{

		}

		@Override
		public void onSeventyFivePercent()
		{

		}

		@Override
		public void onStarted()
		{

		}

		@Override
		public void onFiftyPercent()
		{

		}

		@Override
		public void onSeekedBackward()
		{

		}

		@Override
		public void onSeekedForward()
		{

		}
	}

	public VideoPlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initFields();
	}

	public VideoPlayerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initFields();
	}

	private void initFields()
	{
		listeners = new ArrayList<>();
		firedEvents = new boolean[9];
		resetOnEnd = false;
	}

	/**
	 * Listeners hear the end before the subclass is asked to rewind or stop.
	 */
	protected void handlePlaybackEnded()
	{
		firePlaybackEnded();

		cancelProgressCheck();

		if (resetOnEnd)
		{
			rewindPlayback();
			setVisibility(View.VISIBLE);
		}
		else
		{
			stopPlayback();
			setVisibility(View.GONE);
		}
	}

	protected void handlePlaybackPaused()
	{
		firePlaybackPaused();
		cancelProgressCheck();
	}

	protected void handlePlaybackStarted()
	{
		firePlaybackStarted();
		scheduleProgressCheck();
		setVisibility(View.VISIBLE);
	}

	protected void cancelProgressCheck()
	{
		handler.removeCallbacks(progressRunnable);
	}

	/**
	 * Fires the quarter mark that the position is within 10 units of, checking only the first
	 * match. For example, with duration 1000 the marks are 250, 500 and 750: a position of 497
	 * fires fifty percent, while 260 fires nothing.
	 */
	private void dispatchMilestones()
	{
		if (listeners.size() <= 0 || !isPlaybackReady())
			return;

		long progress = getPosition();
		long duration = getDuration();

		for (int iMilestone = 1; iMilestone < 4; iMilestone++)
		{
			long milestone = iMilestone * duration / 4;

			if (milestone - 10 < progress && progress < milestone + 10)
			{
				switch (iMilestone)
				{
					case 1:
						firePlaybackTwentyFivePercent();
						break;

					case 2:
						firePlaybackFiftyPercent();
						break;

					case 3:
						firePlaybackSeventyFivePercent();
						break;
				}

				break;
			}
		}
	}

	public abstract long getDuration();

	public abstract long getPosition();

	public abstract boolean isPlaybackReady();

	protected void onPlaybackSetup()
	{

	}

	public abstract void stopPlayback();

	public abstract void rewindPlayback();

	/**
	 * Each run reschedules itself, so the chain continues until scheduleProgressCheck finds no
	 * mark before the end or the check is cancelled.
	 */
	private Runnable progressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			dispatchMilestones();
			scheduleProgressCheck();
		}
	};

	public void removePlaybackListener(PlaybackListener listener)
	{
		if (listener != null)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Lets every event fire again, for example when the same video is replayed.
	 */
	protected void resetFiredEvents()
	{
		firedEvents = new boolean[9];
	}

	public void addPlaybackListener(PlaybackListener listener)
	{
		if (listener != null)
		{
			listeners.add(listener);
		}
	}

	/**
	 * The flag is only set when at least one listener was notified, so a listener added later can
	 * still receive an event that had no audience. The other fire methods follow the same rule.
	 */
	public void firePlaybackEnded()
	{
		Log.d(TAG, "fireEventPlaybackEnded: " + firedEvents[EVENT_PLAYBACK_ENDED]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_ENDED]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onEnded();
		}

		firedEvents[EVENT_PLAYBACK_ENDED] = true;
	}

	public void firePlaybackFiftyPercent()
	{
		Log.d(TAG, "fireEventPlaybackFiftyPercent: " + firedEvents[EVENT_PLAYBACK_FIFTY_PERCENT]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_FIFTY_PERCENT]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onFiftyPercent();

			firedEvents[EVENT_PLAYBACK_FIFTY_PERCENT] = true;
		}
	}

	public void firePlaybackPaused()
	{
		Log.d(TAG, "fireEventPlaybackPaused: " + firedEvents[EVENT_PLAYBACK_PAUSED]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_PAUSED]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onPaused();
		}

		firedEvents[EVENT_PLAYBACK_PAUSED] = true;
	}

	public void firePlaybackSeekedBackward()
	{
		Log.d(TAG, "fireEventPlaybackSeekedBackward: " + firedEvents[EVENT_PLAYBACK_SEEKED_BACKWARD]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_SEEKED_BACKWARD]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onSeekedBackward();
		}

		firedEvents[EVENT_PLAYBACK_SEEKED_BACKWARD] = true;
	}

	public void firePlaybackSeekedForward()
	{
		Log.d(TAG, "fireEventPlaybackSeekedForward: " + firedEvents[EVENT_PLAYBACK_SEEKED_FORWARD]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_SEEKED_FORWARD]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onSeekedForward();
		}

		firedEvents[EVENT_PLAYBACK_SEEKED_FORWARD] = true;
	}

	public void firePlaybackSeventyFivePercent()
	{
		Log.d(TAG, "fireEventPlaybackSeventyFivePercent: " + firedEvents[EVENT_PLAYBACK_SEVENTYFIVE_PERCENT]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_SEVENTYFIVE_PERCENT]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onSeventyFivePercent();
		}

		firedEvents[EVENT_PLAYBACK_SEVENTYFIVE_PERCENT] = true;
	}

	public void setResetOnEnd(boolean resetOnEnd)
	{
		this.resetOnEnd = resetOnEnd;
	}

	public void firePlaybackStarted()
	{
		Log.d(TAG, "fireEventPlaybackStarted: " + firedEvents[EVENT_PLAYBACK_STARTED]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_STARTED]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onStarted();
		}

		firedEvents[EVENT_PLAYBACK_STARTED] = true;
	}

	public void firePlaybackTwentyFivePercent()
	{
		Log.d(TAG, "fireEventPlaybackTwentyFivePercent: " + firedEvents[EVENT_PLAYBACK_TWENTYFIVE_PERCENT]);

		if (listeners.size() <= 0 || firedEvents[EVENT_PLAYBACK_TWENTYFIVE_PERCENT]) return;

		for (PlaybackListener listener : listeners)
		{
			listener.onTwentyFivePercent();
		}

		firedEvents[EVENT_PLAYBACK_TWENTYFIVE_PERCENT] = true;
	}

	/**
	 * Posts one check for the next quarter mark strictly after the position. For example, with
	 * duration 1000 and position 300 the marks step 250 then 500, so the check runs in 200. At
	 * position 760 the next mark would be 1000, which is not below the duration, so nothing is
	 * posted and the chain ends.
	 */
	protected void scheduleProgressCheck()
	{
		handler.removeCallbacks(progressRunnable);

		if (listeners.size() <= 0 || !isPlaybackReady())
			return;

		long progress = getPosition();
		long duration = getDuration();
		long milestone = 0;

		// Zero and negative durations also stop here.
		if (duration / 4 <= 0)
			return;

		// Find the next quarter mark after the current position.
		do
		{
			// A duration below 4 gives a step of zero and returns above before reaching here.
			milestone += duration / 4;
		}
		while (milestone <= progress);

		if (milestone < duration)
		{
			handler.postDelayed(progressRunnable, milestone - progress);
		}
	}

	/**
	 * The seek events are raised only through firePlaybackSeekedForward and
	 * firePlaybackSeekedBackward, which this class never calls itself.
	 */
	public interface PlaybackListener
	{
		void onStarted();

		void onPaused();

		void onEnded();

		void onTwentyFivePercent();

		void onFiftyPercent();

		void onSeventyFivePercent();

		void onSeekedForward();

		void onSeekedBackward();
	}

}
