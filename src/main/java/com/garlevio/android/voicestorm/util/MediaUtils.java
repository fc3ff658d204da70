/*
 * Helpers for media files and URIs: they create timestamped photo and video files in app-specific
 * external directories, read sizes and bytes from content: or file: URIs, and correct JPEG
 * rotation. Image bytes are read whole, and decodeRotated rotates them by a value taken either
 * from the MediaStore orientation column or from EXIF data. Most readers log failures and return
 * null, 0 or -1 rather than throwing. uploadStream PUTs a stream to an https URL with fixed-length
 * streaming and reports progress in percent.
 */
package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.exifinterface.media.ExifInterface;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.rest.ApiUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class MediaUtils {
	private static final String TAG = "com.garlevio.android.voicestorm.p1.k";

	/**
	 * IOException from close is logged and swallowed; a null argument is ignored.
	 */
	public static void closeSafely(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e("IOUtils", "IOException in closeSafely()", e);
			}
		}
	}

	public static java.io.File createFileInDir(String directoryName, String filename, String suffix) throws IOException {
		File dir = VoiceStormApp.getInstance().getExternalFilesDir(directoryName);
		// Returns null rather than throwing when the directory cannot be created, so callers must
		// check the result.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		// createTempFile inserts a unique number between the prefix and the suffix, so two calls
		// within the same millisecond still get distinct files.
		return File.createTempFile(filename, suffix, dir);
	}
	public static java.io.File createPhotoFile() throws IOException {
		// The timestamp goes down to milliseconds and sorts from most to least significant field,
		// so names sort by creation time.
		String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.getDefault()).format(new Date());
		String imageFileName = "vs-photo-" + timeStamp;
		return createFileInDir(Environment.DIRECTORY_PICTURES, imageFileName, ".jpg");
	}

	public static File createVideoFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.getDefault()).format(new Date());
		String imageFileName = "vs-video-" + timeStamp;
		return createFileInDir(Environment.DIRECTORY_MOVIES, imageFileName, ".mp4");
	}
	/**
	 * Returns -1 when the query or the column read fails; for a content URI the size comes from
	 * the OpenableColumns.SIZE column of the first row.
	 */
	public static long getFileSize(Context context, Uri uri) {
		long fileSize = -1;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
				Log.d(TAG, "getFileSize: cursor returns " + fileSize);
			} else {
				// Fallback for a null cursor: the URI path is treated as a local file path, and
				// File.length gives 0 for a file that does not exist.
				String path = uri.getPath();
				fileSize = new File(path).length();
				Log.d(TAG, "getFileSize: path file returns " + fileSize);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fileSize;
	}

	@WorkerThread
	public static byte[] readImageBytes(Context context, Uri uri) {
		try {
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			// Uses the MediaStore orientation column rather than EXIF; a provider without that
			// column gives 0, so no rotation is applied.
			int degrees = getImageOrientation(context, uri);
			return decodeRotated(inputStream, degrees);
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
		}
		return null;
	}

	public static int getImageOrientation(Context context, Uri uri) {
		int orientation = 0;

		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
		if (cursor != null) {
			int orientationColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
			// A missing column or an empty result leaves orientation at 0.
			if (orientationColumn >= 0 && cursor.moveToFirst()) {
				orientation = cursor.getInt(orientationColumn);
			}
			cursor.close();
		}
		return orientation;
	}

	/**
	 * Only the four pure rotations are mapped; mirrored or transposed EXIF values hit the default
	 * branch and return 0.
	 */
	public static int exifToDegrees(ExifInterface exif) {
		int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (exifOrientation) {
			case ExifInterface.ORIENTATION_NORMAL:	return 0;
			case ExifInterface.ORIENTATION_ROTATE_90:	return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:	return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:	return 270;
			default:
				Log.e(TAG, "unhandled EXIF orientation: " + exifOrientation);
				return 0;
		}
	}

	@Nullable
	public static String getFileExtension(String name) {
		if (!TextUtils.isEmpty(name)) {
			int idx = name.lastIndexOf('.');
			if (idx >= 0) {
				idx++;
				String str = name.substring(idx);
				if (!TextUtils.isEmpty(str)) {
					return str;
				}
			}
		}
		return null;
	}

	/**
	 * Runtime exceptions are rethrown to the caller; only an IOException is logged, giving a null
	 * result.
	 */
	public static byte[] uriToBytes(Context context, Uri uri) {
		try {
			return ApiUtils.readBytes(MediaUtils.openUriStream(context, uri));
		} catch (Exception e) {
			// only I/O failures are handled here
			if (!(e instanceof IOException)) {
				throw e;
			}
			Log.e("IOUtils", "java.io.IOException", e);
		}
		return null;
	}

	@WorkerThread
	public static byte[] readFileBytes(Context context, String filePath) {
		try {
			FileInputStream inputStream = new FileInputStream(filePath);
			// Called after the stream is opened; if EXIF cannot be read, the IOException skips
			// decoding and the method returns null.
			int degrees = getExifDegrees(filePath);
			return decodeRotated(inputStream, degrees);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "getFileBytes: FileNotFoundException", e);
		} catch (IOException e) {
			Log.e(TAG, "getFileBytes: IOException", e);
		}
		return null;
	}

	public static int getExifDegrees(String filePath) throws IOException {
		ExifInterface exif = new ExifInterface(filePath);
		return exifToDegrees(exif);
	}

	@NonNull
	public static String getFileProviderAuthority() {
		// Package name plus ".fileprovider", the authority to use when building FileProvider URIs.
		return VoiceStormApp.getInstance().getPackageName() + ".fileprovider";
	}

	/**
	 * Gives 0 for other schemes and for missing local files, but a content URI can give -1 when
	 * getFileSize fails.
	 */
	public static long getUriSize(Context context, Uri uri) {
		long size = 0;
		if (isContentUri(uri)) {
			size = getFileSize(context, uri);
		} else if (isFileUri(uri)) {
			String filePath = uri.getPath();
			File file = new File(filePath);
			if (file.exists()) {
				size = file.length();
			}
		}
		return size;
	}

    /**
     * Given an InputStream and the degrees to rotate it, read out the byte array
     * of that input stream, rotated by the given number of degrees when non-zero.
     *
     * @param stream the stream to read
     * @param degrees the rotation to apply
     * @return the bytes read from the stream, rotated by the number of degrees.
     */
	public static byte[] decodeRotated(InputStream stream, int degrees) {
		byte[] bytes = ApiUtils.readBytes(stream);
		if (bytes != null && bytes.length > 0) {
			if (degrees != 0) {
				try {
					bytes = BitmapUtils.rotateJpegBytes(bytes, degrees);
				} catch (OutOfMemoryError e) {
					Log.e(TAG, "OutOfMemoryError", e);
				}
			}
		}
		return bytes;
	}

	/**
	 * Any IOException while parsing EXIF yields 0 degrees.
	 */
	public static int getStreamOrientation(InputStream inputStream) {
		try {
			ExifInterface exif = new ExifInterface(inputStream);
			return exifToDegrees(exif);
		} catch (IOException e) {
			Log.e("", "java.io.IOException", e);
		}
		return 0;
	}

	/**
	 * Returns null for schemes other than content and file, such as http, and for a file that
	 * cannot be opened; the caller owns and must close a returned stream.
	 */
	public static InputStream openUriStream(Context context, Uri uri) {
		try {
			if (isContentUri(uri)) {
				return context.getContentResolver().openInputStream(uri);

			}
			if (isFileUri(uri)) {
				return new FileInputStream(uri.getPath());
			}
			Log.w("IOUtils", "getInputStream: unable to process Uri: " + uri);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "java.io.FileNotFoundException", e);
		}
		return null;
	}

    /**
     * Get whether or not the uri passed in contains a "content" scheme.
     */
	public static boolean isContentUri(Uri uri) {
		return ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme());
	}

    /**
     * Get whether or not the uri passed in contains a "file" scheme.
     */
	public static boolean isFileUri(Uri uri) {
		return ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme());
	}

	private static List<String> httpSchemes = Arrays.asList("http", "https");

	public static boolean isHttpScheme(String scheme) {
		// Matching ignores case through a Locale.US lowercase, so "HTTPS" counts; null or empty
		// schemes are rejected.
		return !TextUtils.isEmpty(scheme) && httpSchemes.contains(scheme.toLowerCase(Locale.US));
	}

	public static boolean isHttpUri(Uri uri) {
		return isHttpScheme(uri.getScheme());
	}

    /**
	 * Notify the media scanner that the content at the given Uri has changed.
	 */
	public static void notifyMediaScanner(Activity activity, Uri contentUri) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(contentUri);
		activity.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Scan a file so that it is indexed by the system.
	 */
	public static void scanFile(Context context, File file) {
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
	}

	/**
	 * The cast accepts only an https URL; a plain http URL fails with a ClassCastException. The
	 * input stream is not closed here. Returns true only for status codes 200 through 202.
	 */
	@WorkerThread
	public static boolean uploadStream(InputStream inputStream, String urlString, String mimeType, long contentLength, ProgressListener progressListener) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		urlConnection.setRequestMethod("PUT");

		urlConnection.setRequestProperty("Content-Type", mimeType);
		urlConnection.setRequestProperty("Content-Length", String.valueOf(contentLength));

		// Fixed-length mode streams the body without buffering it in memory, so exactly
		// contentLength bytes must be written.
		urlConnection.setFixedLengthStreamingMode(contentLength);
		urlConnection.setDoOutput(true);

		OutputStream outputStream = urlConnection.getOutputStream();

		final int buffSize = 0x10000; //64k
		byte[] buff = new byte[buffSize];
		int n;
		long totalBytes = 0;
		while (-1 != (n = inputStream.read(buff))) {
			outputStream.write(buff, 0, n);
			totalBytes += n;
			// 100L makes the product a long to avoid int overflow; with contentLength 200000,
			// 65536 bytes sent gives 32. A contentLength of 0 divides by zero once any data is
			// read.
			int prog = (int) ((100L * totalBytes) / contentLength);
			if (progressListener != null) {
				progressListener.onProgress(prog);
			}
		}
		// Closing the output stream finishes the request body before the response code is read.
		outputStream.close();

		final int responseCode = urlConnection.getResponseCode();
		return HttpURLConnection.HTTP_OK <= responseCode && responseCode <= HttpURLConnection.HTTP_ACCEPTED;
	}

	public interface ProgressListener {
		void onProgress(int percentCompleted);
	}
}
