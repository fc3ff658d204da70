package com.garlevio.android.voicestorm.messaging;

import android.content.Context;

import g.b.a.a.k_2;
import g.b.a.a.v.a;

public class ImageLoaderHolder {
	Context context;
	k_2 imageLoader;
	static ImageLoaderHolder instance;

	private ImageLoaderHolder(Context context) {
		this.context = context;
		initImageLoader();
	}

	private void initImageLoader() {
		a.b config = new a.b(context);
		config.e(1);
		config.d(3);
		config.c(3);
		config.b(120);
		imageLoader = new k_2(config.a());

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
	public k_2 getImageLoader() {
		return imageLoader;
	}

}
