/*
 * Loads images into ImageViews with Glide. The avatar paths follow one pattern: a non-empty URL is
 * loaded directly, otherwise the bundled user icon is loaded with a background colour derived from
 * the user id, and bitmap transforms are applied in list order. loadUserAvatar and
 * loadAvatarFromImages pull the "Square80" URL out of an image map and pass it on to
 * loadAvatarUrl, which circle-crops the result. loadSphereLogo shows the first source that exists
 * among a one-shot pending logo file, a saved logo file and the bundled logo. Every Glide request
 * here skips both the memory and the disk cache, so each call reloads from its source.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garlevio.android.voicestorm.badges.BackgroundColorTransformation;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.toyota.one.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageLoader {

	/**
	 * Shows imageUrl with 5 dp rounded corners, or placeHolderResId when the URL is null or empty;
	 * the error drawable is shown if either load fails.
	 */
	public static void loadImageOrPlaceholder(ImageView imageView, String imageUrl, @DrawableRes int placeHolderResId) {
		RequestBuilder builder = Glide.with(imageView)
				.asDrawable();
		BaseRequestOptions<RequestOptions> reqOpts = new RequestOptions()
				.error(R.drawable.error_author_view); //always have error view

		List<Transformation<Bitmap>> transforms = new ArrayList<>(2);

		if (!TextUtils.isEmpty(imageUrl)) {
			builder.load(imageUrl);
		} else {
			builder = builder.load(placeHolderResId); //apply this placeHolder if there are no images in the object.
		}

		// The corner radius is given in dp and converted to pixels for the view's context, so the
		// rounding looks the same across screen densities.
		int roundPx = Utilities.dpToPx(imageView.getContext(), 5.0F);
		transforms.add(new RoundedCorners(roundPx));
		// With the memory cache skipped and the disk strategy NONE, every call fetches the URL
		// again rather than reusing an earlier result.
		builder.apply(reqOpts.transform(new MultiTransformation<Bitmap>(transforms))
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE))
						.into(imageView);
	}


	/**
	 * Caller transforms run after the optional background colour, in argument order; unlike
	 * loadAvatarUrl, no circle crop is added unless the caller passes one.
	 */
	@SafeVarargs
	public static void loadAvatar(long userId, String imageUrl, ImageView imageView, @Nullable Transformation<Bitmap>... transforms) {
		RequestBuilder builder = Glide.with(imageView)
				.asDrawable();
		BaseRequestOptions<RequestOptions> reqOpts = new RequestOptions();

		List<Transformation<Bitmap>> transformList = new ArrayList<>(2);

		if (!TextUtils.isEmpty(imageUrl)) {
			builder.load(imageUrl);
		} else {
			// The placeholder icon gets a background colour chosen from userId, so a user without
			// a picture gets the same colour each time.
			builder = builder.load(R.drawable.ic_user);
			int userColor = Utilities.colorForId(imageView.getContext(), userId);
			transformList.add(new BackgroundColorTransformation(userColor));
		}

		// Calling with no varargs gives an empty array; a null array and null elements are both
		// skipped, so only the background transform (if any) remains.
		if (transforms != null) {
			for (int idx = 0; idx < transforms.length; idx++) {
				if (transforms[idx] != null) {
					transformList.add(transforms[idx]);
				}
			}
		}

		builder.apply(reqOpts.transform(new MultiTransformation<Bitmap>(transformList))
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE))
						.into(imageView);
	}

	/**
	 * Does nothing when either argument is null.
	 */
	public static void loadUserAvatar(ImageView imageView, DsApiUserOverview userInfo) {
		if (imageView != null && userInfo != null) {
			loadAvatarFromImages(imageView, userInfo.profilePictureImages, userInfo.userId);
		}
	}

	/**
	 * Same URL-or-placeholder logic as loadAvatar, but always ends with a circle crop and does
	 * nothing for a null view.
	 */
	public static void loadAvatarUrl(ImageView imageView, String imageUrl, long userId) {
		if (imageView != null) {
			RequestBuilder builder = Glide.with(imageView)
					.asDrawable();
			BaseRequestOptions<RequestOptions> reqOpts = new RequestOptions();

			List<Transformation<Bitmap>> transformList = new ArrayList<>(2);

			if (!TextUtils.isEmpty(imageUrl)) {
				builder.load(imageUrl);
			} else {
				builder = builder.load(R.drawable.ic_user);
				int userColor = Utilities.colorForId(imageView.getContext(), userId);
				transformList.add(new BackgroundColorTransformation(userColor));
			}

			// Added last, so the coloured square behind the placeholder icon is cropped to a
			// circle as well.
			transformList.add(new CircleCrop());

			builder.apply(reqOpts.transform(new MultiTransformation<Bitmap>(transformList))
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.NONE))
							.into(imageView);
		}
	}

	public static void loadAvatarFromImages(ImageView imageView, Map<String, DsApiImageInfo> imagesMap, long userId) {
		if (imageView != null) {
			// A null map or a map without the "Square80" key leaves imageUrl null, which makes
			// loadAvatarUrl show the coloured placeholder.
			DsApiImageInfo imageInfo = imagesMap != null ? imagesMap.get("Square80") : null;
			String imageUrl = null;
			if (imageInfo != null) {
				imageUrl = imageInfo.url;
			}
			loadAvatarUrl(imageView, imageUrl, userId);
		}
	}

	/**
	 * Shows a pending logo (the file kept under the sphere id) first, then the logo saved for the
	 * sphere logo URL, then the bundled app logo.
	 */
	public static void loadSphereLogo(@NonNull ImageView imageView) {
		Context context = imageView.getContext();
		// The pending logo is looked up under the current sphere id, while the saved logo further
		// down is looked up by the logo URL name.
		final File pendingLogoFile = DsApiPersister.getLogoFileForId(context, DsApiPersister.getSphereId(context));
		if (pendingLogoFile.exists()) {
			RequestBuilder<Drawable> requestBuilder = Glide.with(context)
					.load(pendingLogoFile)
					.apply(new RequestOptions()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.transform(new RoundedBitmapTransform()));
			// the pending file is removed once it has been displayed
			requestBuilder.listener(new RequestListener<Drawable>() {
				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					// Deleting after the first successful display means later calls fall through
					// to the saved logo or the bundled logo.
					pendingLogoFile.delete();
					// Returning false lets Glide go on to set the drawable on the view.
					return false;
				}

				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					// On failure the pending file is kept, so the next call tries it again.
					return false;
				}
			});
			requestBuilder.into(imageView);
			return;
		}

		String logoName = DsApiPersister.getSphereLogoUrl(context);
		if (!TextUtils.isEmpty(logoName)) {
			File logoFile = DsApiPersister.getLogoFile(context, logoName);
			if (logoFile.exists()) {
				Glide.with(context)
						.load(logoFile)
						.apply(new RequestOptions()
								.skipMemoryCache(true)
								.diskCacheStrategy(DiskCacheStrategy.NONE)
								.transform(new RoundedBitmapTransform()))
						.into(imageView);
				return;
			}
		}
		// Reached when there is no pending file and either no logo URL is stored or its file does
		// not exist.
		imageView.setImageResource(R.drawable.square_app_logo);
	}


	/**
	 * Rounds corners by a radius proportional to the target size instead of a fixed pixel value.
	 */
	public static class RoundedBitmapTransform extends BitmapTransformation {


		@Override
		protected Bitmap transform(@NonNull
								   BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
			// The radius is one twentieth of the shorter side, with integer division: a 200x120
			// target gives 6 px, and any side under 20 px gives 0.
			return TransformationUtils.roundedCorners(pool, toTransform, Math.min(outWidth, outHeight) / 20);
		}

		/**
		 * Nothing is written to the digest; the requests in loadSphereLogo that use this transform
		 * set DiskCacheStrategy.NONE.
		 */
		@Override
		public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

		}
	}

}
