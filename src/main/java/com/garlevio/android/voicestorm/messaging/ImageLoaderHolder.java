package com.garlevio.android.voicestorm.messaging;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

public class ImageLoaderHolder {
	Context context;
	JobManager imageLoader;
	static ImageLoaderHolder instance;

	private ImageLoaderHolder(Context context) {
		this.context = context;
		initImageLoader();
	}

	private void initImageLoader() {
		Configuration.Builder config = new Configuration.Builder(context);
		config.minConsumerCount(1);
		config.maxConsumerCount(3);
		config.loadFactor(3);
		config.consumerKeepAlive(120);
		imageLoader = new JobManager(config.build());

	}
	/**
	 * Lazy singleton with no locking; the context from the first call is kept for the life of the
	 * process.
	 */
	public static ImageLoaderHolder getInstance(Context context) {
		if(instance==null) {
			instance = new ImageLoaderHolder(context);
		}
		return instance;

	}
	public JobManager getImageLoader() {
		return imageLoader;
	}

}
