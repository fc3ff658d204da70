/*
 * Creates a post on the server through DsApiFacade and then attaches media and documents to it,
 * all off the main thread. submitPost first creates the post, taking createImportedPost when a
 * create is requested and isSubmitReady holds, and createPost otherwise. Only if that succeeds
 * does it upload a cover image, a video or gallery images (the first non-null of these, in that
 * order), and then any documents. The three responses are folded into a SubmitResult, which
 * reports the first failure in post, media, document order. AnimatableStarter is a separate
 * lifecycle observer that starts and stops an Animatable on ON_START and ON_STOP.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.media.MediaFileUtils;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.submit.cache.CategorySelection;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTargetOverview;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubmitPostUtils {
	public static final String logTag = SubmitPostUtils.class.getName();

	/**
	 * True only when a cached category selection exists and open categories are selected (their
	 * audience is the targets picked under "Who"). Both conditions must hold for submitPost to take
	 * the imported-post path.
	 */
	public static boolean isSubmitReady() {
		// Both values are read synchronously from their LiveData; the && short-circuits, so the
		// selected ids are only read once a cached selection exists.
		return CategorySelectionCache.getInstance().getSelectionLive().getValue() != null &&
				!CategorySelection.getInstance().getSelectedIds().getValue().isEmpty();
	}

	/***** Content **********************/

	@Nullable
	public static DsApiDocumentInfo createDocumentInfo(@Nullable Uri uri) {
		// A null Uri yields null without querying the content resolver.
		if (uri == null) return null;

		DsApiDocumentInfo documentInfo = new DsApiDocumentInfo();

		ContentResolver returnCursor = getAppContext().getContentResolver();
		// Queries every column of the Uri; OpenableColumns.DISPLAY_NAME is the column that content
		// providers expose for the user-visible file name.
		Cursor cursor = returnCursor.query(uri, null, null, null, null);
		int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		// The cursor must be on its first row before getString can read the name.
		cursor.moveToFirst();

		// The id is the string form of the current Calendar, not an id issued by the server.
		documentInfo.id = Calendar.getInstance().toString();
		documentInfo.fileName = cursor.getString(nameIndex);
		documentInfo.mimeType = getAppContext().getContentResolver().getType(uri);
		// The extension is derived from the MIME type, for example "application/pdf" gives "pdf";
		// MimeTypeMap returns null for a type it does not know.
		documentInfo.extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(documentInfo.mimeType);
		return documentInfo;
	}

	/*****
	 * Uploads
	 *******************************/

	static public long getDocumentMaxFileSizeBytes() {
		// The 1024L factors make the product a long, so large megabyte settings cannot overflow
		// int; for example, 25 MB becomes 25 * 1024 * 1024 = 26,214,400 bytes.
		return DsApiSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileSizeInMb * 1024L * 1024L;
	}

	static public int getDocumentMaxFileCount() {
		return DsApiSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileUploadCount;
	}

	/**
	 * Uploads the documents one by one in array order, reading each whole file into memory, and
	 * stops at the first unsuccessful response. The return value is the last response, so a
	 * success means every document uploaded; an empty array returns null, which SubmitResult
	 * treats as no document step.
	 */
	@Nullable @WorkerThread
	private static DsApiResponse<DsApiDocumentInfo> uploadDocuments(Context appContext, @NonNull String postId, @NonNull Uri[] urises) {
		DsApiResponse<DsApiDocumentInfo> documentResponse = null;
		for (Uri uri: urises) {
			byte[] documentContent = MediaUtils.uriToBytes(appContext, uri);
			DsApiDocumentInfo documentInfo = createDocumentInfo(uri);
			// The file name and MIME type come from the content resolver's metadata for the Uri,
			// and the upload is attached to the post that was just created.
			documentResponse = DsApiFacade.uploadDocument(postId,
					documentInfo.fileName, documentContent, documentInfo.mimeType);
			if (!ApiUtils.isSuccessful(documentResponse)) break;
		}

		return documentResponse;
	}

	/**
	 * Sets the post's cover image. An http(s) Uri is handed to the server as a URL through
	 * updatePostUrl instead of being uploaded as bytes. Content and file Uris are read into memory
	 * and uploaded. Any other scheme, or a read that gives no bytes, logs a warning and returns
	 * null, which SubmitResult does not count as an error.
	 */
	@Nullable @WorkerThread
	private static DsApiResponse<DsApiSuccess> postSingleImage(@NonNull Context appContext, @NonNull String postId, @NonNull Uri uri) {
		String uriScheme = uri.getScheme();
		DsApiResponse<DsApiSuccess> imageResp = null;

		if (MediaUtils.isHttpUri(uri)) {
			String url = uri.toString();
			imageResp = DsApiFacade.updatePostUrl(postId, url);
			ApiUtils.logResponse(logTag, "postPostImageUrl", imageResp);
		} else {
			byte[] imageBytes = null;
			if (MediaUtils.isContentUri(uri)) {
				imageBytes = MediaUtils.readImageBytes(appContext, uri);
			} else if (MediaUtils.isFileUri(uri)) {
				imageBytes = MediaUtils.readFileBytes(appContext, uri.getPath());
			}
			if (imageBytes != null && imageBytes.length > 0) {
				// upload the cover image
				String mimeType = appContext.getContentResolver().getType(uri);
				// When the resolver reports no type for the Uri, JPEG is assumed so the upload
				// still carries a MIME type.
				if (TextUtils.isEmpty(mimeType)) {
					mimeType = "image/jpeg";
				}
				imageResp = DsApiFacade.uploadPostCoverImage(postId,
						imageBytes, mimeType);
				ApiUtils.logResponse(logTag, "putPostImage", imageResp);
			} else {
				Log.w(logTag, "postPost: unable to process Uri scheme: "
						+ uriScheme);
			}
		}

		return imageResp;
	}

	/**
	 * Uploads gallery images in order. Each request carries its zero-based position so the server
	 * can keep the order. Remote Uris are sent as a URL with no bytes, and local ones as bytes
	 * with no URL. For example, if the second of three images fails, images 0 and 1 are attempted,
	 * the loop breaks, the third is never sent, and the failing response is returned.
	 */
	@Nullable @WorkerThread
	private static DsApiResponse<DsApiSuccess> uploadImages(@NonNull Context appContext, @NonNull String postId, @NonNull Uri[] imageUris) {
		DsApiResponse<DsApiSuccess> imageResp = null;
		int position = 0;

		for (Uri uri: imageUris) {
			String uriScheme = uri.getScheme();
			if (MediaUtils.isHttpUri(uri)) {
				String url = uri.toString();
				imageResp = DsApiFacade.uploadPostFile(postId, url, position, null, null);
				ApiUtils.logResponse(logTag, "putPostImage", imageResp);
			} else {
				byte[] imageBytes = null;
				if (MediaUtils.isContentUri(uri)) {
					imageBytes = MediaUtils.readImageBytes(appContext, uri);
				} else if (MediaUtils.isFileUri(uri)) {
					imageBytes = MediaUtils.readFileBytes(appContext, uri.getPath());
				}
				if (imageBytes != null && imageBytes.length > 0) {
					// upload the gallery image
					String mimeType = appContext.getContentResolver().getType(uri);
					if (TextUtils.isEmpty(mimeType)) {
						mimeType = "image/jpeg";
					}
					imageResp = DsApiFacade.uploadPostFile(postId, null, position,
							imageBytes, mimeType);
					ApiUtils.logResponse(logTag, "putPostImage", imageResp);
				} else {
					Log.w(logTag, "postPost: unable to process Uri scheme: " + uriScheme);
				}
			}
			// When a Uri could not be read, imageResp still holds the previous image's response
			// (or null for the first), so this check is decided by that earlier value.
			if (!ApiUtils.isSuccessful(imageResp)) break;
			// Incremented only after a successful upload, so positions stay contiguous.
			position++;
		}

		return imageResp;
	}

	/**
	 * Reduces the post, media and document responses of submitPost to one outcome, with the post
	 * response kept for the caller even when a later step failed.
	 */
	public static class SubmitResult {
		public DsApiResponse<DsApiPost> postResponse;
		public boolean success;
		public DsApiError error; // this is from the post response, the media upload or the document upload
		public Throwable exception;

		/**
		 * Checks run in a fixed order: post, then media, then documents. Only the first failing
		 * response's error and exception are copied. A null media or document response means that
		 * step was skipped and is not a failure.
		 */
		public SubmitResult(DsApiResponse<DsApiPost> postResp, DsApiResponse<DsApiSuccess> imageResp, DsApiResponse<DsApiDocumentInfo> fileResp) {
			postResponse = postResp;
			if (!ApiUtils.isSuccessful(postResp)) {
				error = postResp.error;
				exception = postResp.exception;
				success = false;
				return;
			} else if (imageResp != null && !ApiUtils.isSuccessful(imageResp)) {
				error = imageResp.error;
				exception = imageResp.exception;
				success = false;
				return;
			} else if (fileResp != null && !ApiUtils.isSuccessful(fileResp)) {
				error = fileResp.error;
				exception = fileResp.exception;
				success = false;
				return;
			}
			success = true;
		}
	}

	/**
	 * Builds a post through DsApiFacade.createPost. Most fields come from importedItem when it is
	 * present and are null otherwise, except that content falls back to the argument. A
	 * hosted-video import is changed in place to Pending approval and not sharable before its
	 * fields are read. An explicit sharable argument still wins at the call: sharable=TRUE on a
	 * hosted video is sent as true.
	 */
	@Nullable @WorkerThread
	private static DsApiResponse<DsApiPost> createImportedPost(
			@Nullable String link, @Nullable String title, @Nullable String content, Boolean sharable, List<Long> userIds, List<Long> groupIds, Boolean isVideo, DsApiPostImport importedItem, Boolean shareWithSelected) {
		String provider = null;
		List<String> documentIds = null;
		List<DsApiImageInfo> imageIds = null;
		String videoUrl = null;
		String classification = null;

		if (null != importedItem) {
			if (isVideo && PostVideoUtils.HostedVideoSource.isHostedVideoImport(importedItem)) {
				videoUrl = importedItem.permaLink;

				importedItem.setApprovalState(DsApiEnums.ApprovalStateEnum.Pending);
				importedItem.sharable = false;
			} else if (importedItem.getPostType() == DsApiEnums.ArticleTypeEnum.Video) {
				videoUrl = importedItem.permaLink;
			}

			if (importedItem.documents != null) {
				documentIds = new ArrayList<>(importedItem.documents.size());
				for (DsApiDocumentInfo documentInfo: importedItem.documents) documentIds.add(documentInfo.id);
			}

			if (importedItem.imageGallery != null) {
				imageIds = new ArrayList<>(importedItem.imageGallery);
			}

			// build the list of groups the post is shared with
			if (importedItem.targets != null) {
				// When the import carries targets, their ids replace the groupIds argument
				// entirely rather than being added to it.
				groupIds = new ArrayList<>(importedItem.targets.size());
				for (DsApiTargetOverview targetOverview: importedItem.targets) {
					groupIds.add(targetOverview.id);
				}
			}

			provider = importedItem.provider;
			// Share-sheet providers pass through unchanged. For any other provider, an empty value
			// or "GenericUrl" in any case becomes "InApp"; for example, "genericurl" is sent as
			// "InApp", while other names are kept.
			if (!ChannelTypeHelper.isShareSheetChannel(provider)) {
				if (TextUtils.isEmpty(provider) || "GenericUrl".equalsIgnoreCase(provider))
					provider = "InApp";
			}

		}

		List<DsApiEnums.PostNotificationTypeEnum> postNotificationList = new ArrayList<>();
		// The in-app, email and mobile notification types are requested together, and only when
		// sharing with the selection; otherwise the list is sent empty.
		if (shareWithSelected) {
			postNotificationList.add(DsApiEnums.PostNotificationTypeEnum.InApp);
			postNotificationList.add(DsApiEnums.PostNotificationTypeEnum.Email);
			postNotificationList.add(DsApiEnums.PostNotificationTypeEnum.Mobile);
		}

		// Sharable is resolved as the argument if non-null, then the import's value, then null.
		// The local classification stays null, so a post with no import sends no classification.
		DsApiResponse<DsApiPost> postResp = DsApiFacade.createPost(
				importedItem != null ? importedItem.author : null,
				link,
				title,
				importedItem != null ? importedItem.content : content,
				sharable != null ? sharable : importedItem != null ? importedItem.sharable : null,
				importedItem != null ? importedItem.permaLink : null,
				videoUrl,
				importedItem != null ? importedItem.getApprovalState() : null,
				importedItem != null ? importedItem.getDisplayMode() : null,
				importedItem != null ? importedItem.startDate : null,
				importedItem != null ? importedItem.endDate : null,
				importedItem != null ? importedItem.largeImageAssetId : null,
				importedItem != null ? importedItem.language : null,
				provider,
				importedItem != null ? importedItem.providerPostId : null,
				importedItem != null ? importedItem.providerTimeStamp : null,
				importedItem != null ? importedItem.classification : classification,
				userIds,
				groupIds,
				documentIds,
				new ArrayList<>(),
				postNotificationList);
		ApiUtils.logResponse(logTag, "postPost", postResp);
		return postResp;
	}


	/**
	 * Creates an article post through DsApiFacade.createArticlePost. Compared with
	 * createImportedPost, it also sends the author id from creatorInfo, the import's tag line and
	 * share settings, and postTags. Import targets become the target groups, while userIds is
	 * passed through as given. The caller's tagLine is forwarded only when an import is present.
	 */
	@Nullable @WorkerThread
	private static DsApiResponse<DsApiPost> createPost(
			@Nullable String link, @Nullable String title, @Nullable String content, @Nullable String tagLine, Boolean sharable, List<DsApiPostTag> postTags, List<Long> userIds, Long eventId, Boolean isVideo, DsApiPostImport importedItem) {
		String provider = null;
		String videoUrl = null;
		List<String> documentIds = null;
		Long authorId = null;
		List<Long> targetGroupIds = null;

		if (null != importedItem) {
			if (isVideo && PostVideoUtils.HostedVideoSource.isHostedVideoImport(importedItem)) {
				videoUrl = importedItem.permaLink;

				importedItem.setApprovalState(DsApiEnums.ApprovalStateEnum.Pending);
				importedItem.sharable = false;
			} else if (importedItem.getPostType() == DsApiEnums.ArticleTypeEnum.Video) {
				videoUrl = importedItem.permaLink;
			}

			// build the list of documents being posted
			if (importedItem.documents != null) {
				documentIds = new ArrayList<>(importedItem.documents.size());
				for (DsApiDocumentInfo documentInfo: importedItem.documents) documentIds.add(documentInfo.id);
			}

			List<DsApiImageInfo> imageIds = null;
			if (importedItem.imageGallery != null) {
				imageIds = new ArrayList<>(importedItem.imageGallery);
			}

			if (importedItem.creatorInfo != null) authorId = importedItem.creatorInfo.userId;

			if (importedItem.targets != null) {
				targetGroupIds = new ArrayList<>(importedItem.targets.size());
				for (DsApiTargetOverview targetOverview: importedItem.targets) {
					targetGroupIds.add(targetOverview.id);
				}
			}

			provider = importedItem.provider;
			if (!ChannelTypeHelper.isShareSheetChannel(provider)) {
				if (TextUtils.isEmpty(provider) || "GenericUrl".equalsIgnoreCase(provider))
					provider = "InApp";
			}
		}

		// The null check keeps a null Boolean from being unboxed; null or false gives Text. The
		// import's own post type overrides this whenever importedItem is present.
		DsApiEnums.ArticleTypeEnum postType = isVideo != null && isVideo ? DsApiEnums.ArticleTypeEnum.Video : DsApiEnums.ArticleTypeEnum.Text;
		DsApiResponse<DsApiPost> postResp = DsApiFacade.createArticlePost(
				title, importedItem != null ? importedItem.tagLine : null,
				importedItem != null ? importedItem.content : content,
				importedItem != null ? tagLine : null,
				importedItem != null ? importedItem.location : null,
				importedItem != null ? importedItem.permaLink : null,
				null,
				null,
				link,
				videoUrl,
				importedItem != null ? importedItem.getPostType() : postType,
				importedItem != null ? importedItem.getPostBylineType() : null,
				provider,
				importedItem != null ? importedItem.getApprovalState() : null,
				importedItem != null ? importedItem.getDisplayMode() : null,
				sharable != null ? sharable : importedItem != null ? importedItem.sharable : null,
				importedItem != null ? importedItem.startDate : null,
				importedItem != null ? importedItem.endDate : null,
				importedItem != null ? importedItem.eventStartDate : null,
				importedItem != null ? importedItem.eventEndDate : null,
				importedItem != null ? importedItem.providerTimeStamp : null,
				importedItem != null ? importedItem.suggestedShareText : null,
				importedItem != null ? importedItem.shortSuggestedShareText : null,
				importedItem != null ? importedItem.sharePoints : null,
				importedItem != null ? importedItem.clickPoints : null,
				importedItem != null ? importedItem.providerPostId : null,
				importedItem != null ? importedItem.classification : null,
				importedItem != null ? importedItem.shareWithImages : null,
				importedItem != null ? importedItem.shareImagesOnly : null,
				importedItem != null ? importedItem.links : null,
				postTags,
				importedItem != null ? importedItem.largeImageAssetId : null,
				importedItem != null ? importedItem.language : null,
				documentIds,
				importedItem != null ? importedItem.author : null,
				authorId,
				null,
				userIds,
				targetGroupIds,
				new ArrayList<>());
		ApiUtils.logResponse(logTag, "postPost", postResp);
		return postResp;
	}

	/**
	 * Uploads a video in three steps: ask the server for an upload URL and ticket sized by the
	 * length and MIME type, stream the file to that URL, then report completion with the ticket.
	 * File Uris assume video/mp4 and take the length from the file. Content Uris take the length
	 * and type from the resolver. Any other scheme returns an "invalid_media_source" error without
	 * any network call.
	 */
	@Nullable @WorkerThread
	private static DsApiResponse<DsApiSuccess> uploadVideo(@NonNull Context appContext, @NonNull String postId, @NonNull Uri uri) {
		DsApiResponse<DsApiSuccess> videoUploadResult;

		String mimeType;
		long length;
		if (MediaUtils.isFileUri(uri)) {
			File file = new File(uri.getPath());
			length = file.length();
			mimeType = "video/mp4";
		} else if (MediaUtils.isContentUri(uri)) {
			length = MediaUtils.getFileSize(appContext, uri);
			mimeType = appContext.getContentResolver().getType(uri);
		} else {
			return new DsApiResponse<>(new DsApiError("invalid_media_source"), (Throwable) null);
		}

		// get upload url
		DsApiResponse<DsApiStartUploadPostVideo> uploadVideoResponse = DsApiFacade.startPostVideoUpload(postId, mimeType, length);
		ApiUtils.logResponse(logTag, "postPostStartVideo", uploadVideoResponse);
		if (ApiUtils.isSuccessful(uploadVideoResponse)) {
			// Progress is ignored; the listener only satisfies uploadStream's signature.
			DsApiResponse<DsApiSuccess> response = uploadMedia(appContext, uri,
                    uploadVideoResponse.result.url, mimeType, length,  new MediaUtils.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                	// progress is not reported
                }
            });
			if (ApiUtils.isSuccessful(response)) {
				// get duration, width, and height
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
					VideoSource source = VideoSource.fromUri(appContext, uri);
					MediaFileUtils mediaFileUtils = MediaFileUtils.from(source);
					Integer width = mediaFileUtils.getWidth();
					Integer height = mediaFileUtils.getHeight();
					Long duration = mediaFileUtils.getDuration();
					Log.d("SubmitPostUtils", "postVideo: width: " + width + ", height: " + height + ", duration: " + duration);
				}
				// notify server that upload is complete
				response = DsApiFacade.uploadPostImage(postId, uploadVideoResponse.result.ticket, null, null, mimeType, null);
				ApiUtils.logResponse(logTag, "postVideo", response);
			}
			videoUploadResult = response;
		} else {
			// The start failure's error and exception are rewrapped as a DsApiSuccess response so
			// callers handle one response type.
			videoUploadResult = new DsApiResponse<>(uploadVideoResponse.error, uploadVideoResponse.exception);
		}
		return videoUploadResult;
	}

	/**
	 * Runs the whole submission on a worker thread and never throws API failures; they come back
	 * in the SubmitResult. The media steps are exclusive: if both a cover image and gallery Uris
	 * are given, only the cover is uploaded. Documents are uploaded whenever the post was created,
	 * even if the media step failed.
	 */
	@WorkerThread
	public static SubmitResult submitPost(
			boolean createPost,
			@Nullable String link, @Nullable String title, @Nullable String content, @Nullable String tagLine, Boolean sharable, List<DsApiPostTag> postTags, List<Long> userIds, List<Long> groupIds, DsApiPostImport importedItem, Long eventId, Uri coverImageUri, Uri videoUri, Uri[] documentUris, Uri[] galleryUris, Boolean shareWithSelected) {
		Context appContext = getAppContext();
		DsApiResponse<DsApiPost> postResp;
		DsApiResponse<DsApiSuccess> imageResp = null;
		DsApiResponse<DsApiDocumentInfo> fileResp = null;
		// The createPost flag alone is not enough; without a ready category selection the article
		// path is used.
		if (createPost && SubmitPostUtils.isSubmitReady()) {
			postResp = createImportedPost(link, title, content, sharable, userIds, groupIds, videoUri != null, importedItem, shareWithSelected);
		} else {
			postResp = createPost(link, title, content, tagLine, sharable, postTags, userIds, eventId, videoUri != null, importedItem);
		}

		if (ApiUtils.isSuccessful(postResp)) {
			if (coverImageUri != null) {
				imageResp = postSingleImage(appContext, postResp.result.postId, coverImageUri);
				if (ApiUtils.isSuccessful(imageResp)) {
					DsApiImageInfo imageInfo = new DsApiImageInfo();
					imageInfo.url = coverImageUri.toString();
					// After a successful cover upload, the submitted Uri is stored in the returned
					// post's images map under the original-size key.
					postResp.result.images.put(ApiUtils.originalSizeName, imageInfo);
				}
			} else if (videoUri != null) {
				imageResp = uploadVideo(appContext, postResp.result.postId, videoUri);
			} else if (galleryUris != null) {
				imageResp = uploadImages(appContext, postResp.result.postId, galleryUris);
			}

			if (documentUris != null) fileResp = uploadDocuments(appContext, postResp.result.postId, documentUris);
		}
		return new SubmitResult(postResp, imageResp, fileResp);
	}


	/**
	 * Observes a Lifecycle, starting the Animatable on ON_START and stopping it on ON_STOP; a null
	 * Animatable makes both no-ops.
	 */
	public static class AnimatableStarter implements LifecycleObserver {
		@Nullable
		private Animatable animatable;

		public AnimatableStarter(@Nullable Animatable animatable) {
			this.animatable = animatable;
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_START)
		public void start() {
			if (animatable != null) animatable.start();
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
		public void stop() {
			if (animatable != null) animatable.stop();
		}
	}

	/**
	 * Streams the Uri's content to the upload URL. A false result from uploadStream becomes an
	 * "upload_video_error" response, and an IOException becomes a response that carries the
	 * exception and no error.
	 */
	private static DsApiResponse<DsApiSuccess> uploadMedia(@NonNull Context appContext, @NonNull Uri uri,
             String uploadUrl, String mimeType, long fileSize, MediaUtils.ProgressListener uploadListener) {

		DsApiResponse<DsApiSuccess> response;
		InputStream is = null;
		try {
			is = MediaUtils.openUriStream(appContext, uri);

			boolean uploadStatus = MediaUtils.uploadStream(is,
					uploadUrl, mimeType, fileSize, uploadListener);

			if (uploadStatus) {
				response = new DsApiResponse<>(new DsApiSuccess());
			} else {
				response = new DsApiResponse<>(new DsApiError("upload_video_error"));
			}
		} catch (IOException e) {
			Log.e(logTag, "uploadMedia: uploading " + uri, e);
			response = new DsApiResponse<>(null, e);
		}

		return response;
	}

	/**
	 * Gives the static methods access to the application context.
	 */

	private static Context getAppContext() {
		return VoiceStormApp.getInstance();
	}
}
