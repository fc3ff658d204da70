/*
 * Runs post-related background work for the screens that host it: loading posts by id,
 * bookmarking, building the post action menu, sharing posts as text, short links or images, and
 * downloading attached documents. Public entry points check their input and pass the work through
 * runOrQueue. Network calls then run as NetworkTask jobs on the app's messaging service and report
 * back through Callback objects or through methods named via createCallback. Sharing flows through
 * shareLink, shortenAndShare and sendShare, or through ShareImageTask and onPathsToImageUri, and
 * an integer intent type (1, 2 or 3) selects the kind of share at each step. Below Android Q,
 * storage writes need a runtime permission, so the post or document is parked in pendingPost or
 * pendingDocument and onRequestPermissionsResult resumes the matching flow.
 */
package com.garlevio.android.voicestorm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.util.BitmapUtils;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDocument;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.toyota.one.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class PostTaskFragment extends TaskFragment {

    /**
     * Tag that getInstance uses to find the single retained instance in a FragmentManager.
     */
    public static final String FRAGMENT_TAG = PostTaskFragment.class.getName() + ".FRAGMENT_TAG";
    private static final String TAG = PostTaskFragment.class.getSimpleName();
    /**
     * All of these request codes are multiples of 3, which onRequestPermissionsResult relies on.
     * REQ_CODE_STORAGE and REQ_CODE_WRITE_STORAGE_SHARE_IMAGES share the value 3, so a request
     * sent with either one resumes the image-share flow.
     */
    private static final int REQ_CODE_STORAGE = 3;
    private static final int REQ_CODE_WRITE_STORAGE_SHARE_IMAGES = 3;
    private static final int REQ_CODE_WRITE_STORAGE_SHARE_EMAIL = 6;
    private static final int REQ_CODE_WRITE_STORAGE_DOWNLOAD = 9;

    /**
     * Holds the post or document that is waiting on a storage permission result. It is set just
     * before requestPermissions and read back in onRequestPermissionsResult. Only the latest one
     * is kept.
     */
    DsApiPost pendingPost;
    DsApiDocumentInfo pendingDocument;

    /**
     * Builds a file URI from the local file and lets DocumentsView open it with the given MIME
     * type.
     */
    private void openDownloadedFile(File pdfFile, String mimeType) {
        Uri pdfFilePath = Uri.fromFile(pdfFile);
        DocumentsView.openFile(getContext(), pdfFilePath, mimeType);
    }

    /**
     * Starts image sharing for a post. The post must have an "imageSizePostLocal" image, because
     * its url is read without a null check.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void prepareImageShare(final DsApiPost post, final int intentType) {
        // The three preset arguments line up with the first three parameters of onPathsToImageUri,
        // and the task supplies the URI list when it invokes the callback.
        new ShareImageTask(getActivity(), createCallback("onPathsToImageUri").setArgs("", "", intentType))
                .execute(post.images.get("imageSizePostLocal").url);
    }

    /**
     * Builds and shows the bottom-sheet menu through runOrQueue.
     */
    private void openPostMenu(final @NonNull DsApiPost post, @Nullable View anchorView) {
        runOrQueue(() -> {
            buildPostMenu(post);
        });
    }

    /**
     * A null id throws NullPointerException and an empty id throws IllegalArgumentException. The
     * messages name loadPosts because both loadPost and loadPosts call this method.
     */
    private static void requirePostId(String postId) {
        Objects.requireNonNull(postId, "PostTaskFragment: loadPosts: postId can't be null");
        if (postId.isEmpty())
            throw new IllegalArgumentException("PostTaskFragment: loadPosts: postId can't be empty");
    }

    /**
     * Checks every id before any request is made, so a single null or empty id rejects the whole
     * list. A null list fails at the loop.
     */
    private static void requirePostIds(List<String> postIds) {
        for (String postId : postIds) {
            requirePostId(postId);
        }
    }

    /**
     * Picks the share text by priority: a random entry from suggestedShareTextList when that list
     * is non-empty, else suggestedShareText, else description. With a three-entry list, nextInt(3)
     * returns 0, 1 or 2, so each entry is equally likely.
     */
    private String getShareText(final DsApiPost post) {
        String shareText;
        if (post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
            int randomPosition = new Random().nextInt(post.suggestedShareTextList.size());
            shareText = post.suggestedShareTextList.get(randomPosition);
        } else if (!TextUtils.isEmpty(post.suggestedShareText)) {
            shareText = post.suggestedShareText;
        } else {
            shareText = post.description;
        }

        return shareText;
    }

    /**
     * Returns the existing fragment for FRAGMENT_TAG, or adds a new headless one that is retained
     * across configuration changes. commit() is asynchronous, so a new fragment is attached later;
     * this is why showPostMenu runs executePendingTransactions before it uses the manager.
     */
    public static PostTaskFragment getInstance(FragmentManager fm) {
        PostTaskFragment fragment = (PostTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PostTaskFragment();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }

        return fragment;
    }


    /**
     * Returns true only when the launching intent has extras with a non-null string under the
     * post-id key. A missing intent or missing extras give false.
     */
    public static boolean hasPostIdExtra(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String postId = bundle.getString("com.garlevio.android.voicestorm.PostId");
                return postId != null;
            }
        }
        return false;
    }

    /**
     * Opens the document straight from the public Downloads folder if a file with that name
     * already exists. Otherwise it asks the server for the document URL and hands the download to
     * DownloadManager, which saves under the same name, so a later call finds the file and opens
     * it directly.
     */
    private void saveDocumentFile(DsApiDocumentInfo documentInfo) {

        File documentFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), documentInfo.fileName);
        if (documentFile.exists()) {
            openDownloadedFile(documentFile, documentInfo.mimeType);
        } else {
            // Below Android Q, writing to the public Downloads directory needs
            // WRITE_EXTERNAL_STORAGE. The document is parked, and the flow restarts from
            // onRequestPermissionsResult with REQ_CODE_WRITE_STORAGE_DOWNLOAD.
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(VoiceStormApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                pendingDocument = documentInfo;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_CODE_WRITE_STORAGE_DOWNLOAD);
            } else {
                // The toast appears when the job is queued, before the document URL has been
                // fetched.
                ViewUtils.showToast(getContext(), getString(R.string.document_downloaded));

                VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiDocument>() {

                    @Override
                    public DsApiResponse<DsApiDocument> fetchResponse() {
                        // Fetches the document record; its result url is the download source.
                        return DsApiFacade.getDocument(documentInfo.id, DsApiEnums.UserActivitySourceEnum.Android.toString());
                    }

                    @Override
                    protected void onFailure() {
                        handleErrors(true, null, null, response.error);
                    }

                    @Override
                    protected void onSuccess() {
                        // The job can finish after the fragment has detached. Without an activity
                        // there is no context from which to reach DownloadManager, so nothing is
                        // enqueued.
                        if (getActivity() != null) {
                            // Registers DocumentsView's receiver for download-complete broadcasts
                            // before enqueuing, so the completion broadcast for this download can
                            // be received.
                            getActivity().registerReceiver(DocumentsView.downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            DownloadManager networkDownload = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(response.result.url));
                            // Makes the saved file visible to the media scanner and in the
                            // Downloads UI, and shows a notification while the download runs.
                            request.allowScanningByMediaScanner();
                            request.setMimeType(documentInfo.mimeType);
                            request.setTitle(documentInfo.fileName);
                            request.setVisibleInDownloadsUi(true);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, documentInfo.fileName);
                            networkDownload.enqueue(request);
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests the given posts with a fixed field mask. The response goes to the callback on both
     * success and failure, so the callback must inspect the response itself; it receives the
     * activity, the response and the original id list.
     */
    private void fetchPosts(List postIds, Callback callback) {

        // bit mask of the post fields to request
        final int articleFields = 465;

        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiPosts>() {


            @Override
            public DsApiResponse<DsApiPosts> fetchResponse() {
                DsApiResponse<DsApiPosts> response = DsApiFacade.getPostsByIds(postIds, articleFields, null);
                // Logs every response under TAG before returning it.
                ApiUtils.logResponse(TAG, "getPosts", response);
                return response;
            }

            @Override
            protected void onFailure() {
                // Failure and success take the same path, so the callback is the only place where
                // the two outcomes are told apart.
                runOrQueue(() -> {
                    callback.invoke(getActivity(), getResponse(), postIds);
                });
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> {

                    callback.invoke(getActivity(), getResponse(), postIds);
                });
            }

        });
    }

    /**
     * Starts the intent from the hosting activity. The fragment must be attached, because
     * getActivity() is dereferenced.
     */
    private void launchIntent(@NonNull Intent intent) {
        getActivity().startActivity(intent);
    }

//<editor-fold desc="Sharing">

    private void shareByEmail(final DsApiPost post) {
        // An images-only post shares an image attachment by email (intent type 1), which needs
        // storage permission below Q. Any other post shares text plus a link built for the Email
        // short-URL type.
        if (post.shareImagesOnly) {
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                pendingPost = post;
                // A grant for REQ_CODE_WRITE_STORAGE_SHARE_EMAIL goes back into sharePost, which
                // re-enters this method with the parked post.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_CODE_WRITE_STORAGE_SHARE_EMAIL);
            } else {
                prepareImageShare(post, 1);
            }
        } else {
            final String shareText = getShareText(post);
            shareLink(post.postId, post.title, shareText, 1, DsApiEnums.ShortUrlTypeEnum.Email);
        }
    }

    /**
     * A post without a local-size image shares text and a link as intent type 2. A post with one
     * needs storage permission below Q. It then shares either the image alone, or text plus link
     * as intent type 3; in the second case sendShare fetches and attaches the image once the link
     * is ready.
     */
    private void shareBySheet(final DsApiPost post) {
        if (post.images == null || post.images.get("imageSizePostLocal") == null) {
            shareLink(post.postId, post.title, getShareText(post), 2, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
        } else {
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                pendingPost = post;
                // REQ_CODE_STORAGE has the value 3, which onRequestPermissionsResult maps to
                // shareImages, and shareImages re-enters this method.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_CODE_STORAGE);
            } else {
                if (post.shareImagesOnly) {
                    prepareImageShare(post, 3);
                } else {
                    shareLink(post.postId, post.title, getShareText(post), 3, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
                }
            }
        }
    }

    /**
     * Creates a short URL for the post in the background, then dismisses the progress dialog and
     * shares. dialogFragments is a one-element array because the anonymous task can only capture
     * effectively final locals. The slot is refreshed by a tag lookup before the dialog is
     * dismissed.
     */
    private void shortenAndShare(final DsApiEnums.ShortUrlTypeEnum shortUrlType, final String postId, final String shareText, final GenericDialogFragment[] dialogFragments, final int intentType, final String postTitle) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiShortenUrl>() {

            @Override
            public DsApiResponse<DsApiShortenUrl> fetchResponse() {
                // A null type falls back to Email, which also sets the email flag of
                // createShortUrl. The CutAndPaste flag is set only for that type.
                DsApiEnums.ShortUrlTypeEnum shortUrlTypeEnum = shortUrlType;
                if (shortUrlTypeEnum == null) {
                    shortUrlTypeEnum = DsApiEnums.ShortUrlTypeEnum.Email;
                }
                return DsApiFacade.createShortUrl(postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, shortUrlTypeEnum == DsApiEnums.ShortUrlTypeEnum.Email,
                        shortUrlTypeEnum == DsApiEnums.ShortUrlTypeEnum.CutAndPaste, shortUrlTypeEnum, Collections.emptyList(), shareText, null);
            }

            @Override
            protected void onComplete(boolean success) {

                // The work is posted to MAIN_HANDLER and then passed through runOrQueue, because
                // it touches fragments, dialogs and activities.
                MAIN_HANDLER.post(() -> {
                    runOrQueue(() -> {
                        try {
                            // Looks the dialog up by tag instead of using the one that shareLink
                            // stored. This way the dialog instance currently attached to the
                            // manager is the one that gets dismissed.
                            dialogFragments[0] = (GenericDialogFragment) getFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG_KEY);
                            if (dialogFragments[0] != null) {
                                dialogFragments[0].dismiss();
                            }
                            try {
                                // When an email URL is present, it replaces the whole message:
                                // sendShare gets no subject or text, only that URL. Otherwise the
                                // short URL is appended to the share text.
                                if (!TextUtils.isEmpty(response.result.emailUrl)) {
                                    sendShare(postId, null, null, response.result.emailUrl, intentType);
                                } else {
                                    sendShare(postId, postTitle, shareText, response.result.shortUrl, intentType);
                                }
                            } catch (NullPointerException e) {
                                // This branch is reached when reading response.result throws. A
                                // share-cap error shows a dialog naming the share type, but only
                                // when the community enables share dialogs. Any other error goes
                                // to handleErrors with a default message.
                                ApiUtils.logResponse(TAG, "shortenPostUrl", response);
                                // If sharing is capped, let the user know what happened
                                if (ErrorMessages.isShareCapped(response.error) && DsApiSettings.getInstance().isShareDialogEnabled()) {
                                    String title = getString(R.string.share_capping_title);
                                    String format = getString(R.string.em_sharing_capped1, shortUrlType.name());
                                    String button = getString(R.string.label_back_to_share);

                                    FragmentManager fm = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                                    GenericDialogFragment dialog = GenericDialogFragment.newInstance(null, title, format);
                                    dialog.setPositiveButtonText(button);
                                    dialog.show(fm, PostTaskFragment.FRAGMENT_TAG + ".SHARE_CAPPED");
                                } else {
                                    String msg = getString(R.string.post_menu_getting_shorten_url_error_default);
                                    handleErrors(true, msg, null, response.error);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                });
            }

            // Both outcomes are handled in onComplete, so these methods stay empty.
            @Override
            protected void onSuccess() {

            }

            @Override
            protected void onFailure() {

            }

        });
    }

    /**
     * The menu item ids 0, 2, 4 and 7 are the mode values that onBottomSheetBuild handles.
     * Categories (0) appears only when the post has categories.
     */
    private void buildPostMenu(@NonNull final DsApiPost post) {
        BottomSheetFragment.Builder builder = BottomSheetFragment.newBuilder();
        if (post.categories != null && !post.categories.isEmpty()) {
            builder.addBranch(R.string.dialog_title_view_categories, 0);
        }
        addPostMenuItems(builder, post);

        // The chosen branch is reported to the method named here, so this string must match
        // onBottomSheetBuild.
        builder.setCallback(createCallback("onBottomSheetBuild"));
        builder.show(getFragmentManager());
    }
//</editor-fold>

    /**
     * Retrieve a single post by its id.
     */
    public void loadPost(String postId, final Callback callback) {
        // Checks the id before wrapping it, so a bad id fails synchronously here instead of in the
        // background job.
        requirePostId(postId);
        List<String> ids = new ArrayList<>(1);
        ids.add(postId);
        loadPosts(ids, callback);
    }

    /**
     * Retrieve a set of posts.
     *
     * @param callback is of form callback(Activity activity, DsApiResponse response, List postIds)
     */
    public void loadPosts(List<String> postIds, @NonNull final Callback callback) {
        // Validation runs on the caller's thread, and the fetch is deferred through runOrQueue.
        requirePostIds(postIds);
        runOrQueue(() -> fetchPosts(postIds, callback));
    }

    /**
     * Always takes the email path through shareByEmail. This is also how a granted
     * REQ_CODE_WRITE_STORAGE_SHARE_EMAIL request resumes.
     */
    public void sharePost(final DsApiPost post) {
        runOrQueue(() -> {
            shareByEmail(post);
        });

    }

    /**
     * Launches the final share for an intent type. Type 1 opens a mail chooser with just the URL,
     * type 2 opens a text share chooser with subject and text, and any other value reloads the
     * cached post's image and continues in onPathsToImageUri with type 3.
     */
    protected void sendShare(String postId, String shareSubject, String shareText, String shortUrl, int intentType) {
        // Appends the URL on a new line: text "Read this" and URL U become "Read this", a newline,
        // then U. A null or empty URL leaves the text unchanged.
        if (!TextUtils.isEmpty(shortUrl)) {
            shareText += "\n" + shortUrl;
        }

        switch (intentType) {
            case 1:
                startActivity(Intent.createChooser(ShareIntents.createMailtoIntent(getContext(), shortUrl), getString(R.string.dialog_title_share)));
                break;
            case 2:
                startActivity(ShareIntents.createChooserIntent(ShareIntents.createTextShareIntent(getActivity(),
                        shareSubject, shareText, false, DsApiSettings.getInstance().getCommunitySettings().enableNativeMobileSharing),
                        getString(R.string.dialog_title_share)));
                break;
            default:
                // A post missing from the cache ends the share without any message.
                DsApiPost post = VoiceStormCache.getPost(postId);
                if (post == null) {
                    break;
                }
                new ShareImageTask(getActivity(), createCallback("onPathsToImageUri").setArgs(shareSubject, shareText, 3))
                        .execute(post.images.get("imageSizePostLocal").url);
                break;
        }
    }

    /**
     * A null post is logged and ignored; otherwise the share-sheet flow runs through runOrQueue.
     * This is also the resume target for REQ_CODE_WRITE_STORAGE_SHARE_IMAGES.
     */
    public void shareImages(DsApiPost post) {
        if (post == null) {
            Log.i(TAG, "post is null");
            return;
        }


        runOrQueue(() -> {
            shareBySheet(post);
        });
    }

    /**
     * Downloads each image URL, writes it as a JPEG into a new photo file and returns FileProvider
     * URIs in input order. The activity is held weakly so the task does not keep a destroyed
     * activity alive. An exception on any URL makes the whole result null.
     */
    private static class ShareImageTask extends AsyncTask<String, Integer, List<Uri>> {
        private final WeakReference<Activity> activityRef;
        private final FragmentCallback callback;

        public ShareImageTask(Activity activity, FragmentCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        protected List<Uri> doInBackground(String... urls) {
            List<Uri> shareURI = new ArrayList<>(urls.length);

            for (String url : urls) {
                // Cancellation is checked between images, and URIs that were already written are
                // still returned.
                if (isCancelled()) {
                    break;
                }

                try {
                    // Glide's submit().get() blocks until the image has loaded. This is acceptable
                    // here because doInBackground runs off the main thread.
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(Glide.with(activityRef.get()).load(url).submit().get());
                    if (bitmap == null) {
                        throw new Exception("Getting image failed : Bitmap null");
                    }

                    File destFile = MediaUtils.createPhotoFile();

                    // The content URI from the app's FileProvider authority lets receiving apps
                    // read the file when the intent grants read permission.
                    Uri uri = FileProvider.getUriForFile(activityRef.get(), MediaUtils.getFileProviderAuthority(), destFile);
                    MediaUtils.notifyMediaScanner(activityRef.get(), uri);

                    // The bitmap is compressed to JPEG at quality 90 out of 100 into this stream.
                    FileOutputStream shareStream = new FileOutputStream(destFile);

                    // Put the copy onto the phone
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, shareStream);
                    shareStream.flush();
                    shareStream.close();

                    shareURI.add(uri);
                    publishProgress(shareURI.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning null drops every URI gathered so far, and onPathsToImageUri logs
                    // and stops when it receives null.
                    return null;
                }
            }

            return shareURI;
        }

        @Override
        protected void onPostExecute(List<Uri> uris) {
            // The callback runs only while the activity is still reachable. If the activity has
            // been collected, the result is dropped.
            if (activityRef.get() != null)
                if (callback != null) {
                    callback.invoke(activityRef.get(), uris);
                }
        }
    }

    /**
     * Bookmarks a post for the user. The callback may be null; when present, it gets the activity
     * and the response on both success and failure and must read the response to tell the two
     * apart.
     */
    public void addBookmark(final Callback callback, final long userId, final String postId) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>() {


            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiFacade.updateUserBookmark(userId, DsApiEnums.BookmarkTypeEnum.Post, postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null);
            }


            @Override
            protected void onSuccess() {
                if (callback != null) {
                    runOrQueue(() -> {

                        callback.invoke(getActivity(), getResponse());
                    });
                }
            }

            @Override
            protected void onFailure() {
                if (callback != null) {

                    runOrQueue(() -> {
                        callback.invoke(getActivity(), getResponse());
                    });
                }
            }
        });
    }

    /**
     * The post must be in VoiceStormCache, because its sharable flag is read directly. A
     * non-sharable post goes straight to sendShare with no URL. A sharable post first shows a
     * progress dialog, which shortenAndShare dismisses when the URL request completes.
     */
    protected void shareLink(final String postId, final String postTitle, final String shareText, final int intentType, final DsApiEnums.ShortUrlTypeEnum shortUrlType) {
        DsApiPost post = VoiceStormCache.getPost(postId);
        if (!post.sharable) {
            this.sendShare(postId, postTitle, shareText, null, intentType);
        } else {
            final GenericDialogFragment[] dialogFragments = new GenericDialogFragment[1];
            // The dialog is stored in the array so the background job can refer to the same slot
            // later.
            dialogFragments[0] = GenericDialogFragment.showNonRetainedDialog(getActivity(), null, true);

            runOrQueue(() -> {
                shortenAndShare(shortUrlType, postId, shareText, dialogFragments, intentType, postTitle);
            });
        }
    }

    /**
     * Runs pending transactions first, so a fragment just added through getInstance is attached
     * before the menu is built on this manager.
     */
    public void showPostMenu(@NonNull DsApiPost post) {
        getFragmentManager().executePendingTransactions();

        openPostMenu(post, null);
    }

    /**
     * Adds Broadcast (2) only for users allowed to broadcast, Forward (4) only for non-survey
     * posts when member-to-member messages are enabled, and Report (7) always. The post id is
     * stored as the builder's tag.
     */
    public void addPostMenuItems(BottomSheetFragment.Builder builder, final DsApiPost post) {
        if (DsApiCurrentUser.getInstance().canBroadcastMessages()) {
            builder.addBranch(R.string.post_menu_broadcast, 2);
        }

        if (post.getPostType() != DsApiEnums.ArticleTypeEnum.Survey &&
                DsApiSettings.getInstance().getCommunitySettings().enableMemberToMemberMessages) {
            builder.addBranch(R.string.post_menu_forward, 4);
        }

        builder.addBranch(R.string.post_menu_report, 7);

        builder.setTag(post.postId);
    }

    /**
     * Follows the same pattern as addBookmark: both outcomes share one callback path, and a null
     * callback is allowed.
     */
    public void removeBookmark(final Callback callback, final long userId, final String postId) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>() {

            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiFacade.removeUserPost(userId, postId);
            }


            @Override
            protected void onSuccess() {
                if (callback != null) {
                    runOrQueue(() -> {

                        callback.invoke(getActivity(), getResponse());
                    });
                }
            }

            @Override
            protected void onFailure() {
                if (callback != null) {

                    runOrQueue(() -> {
                        callback.invoke(getActivity(), getResponse());
                    });
                }
            }
        });
    }

    /**
     * A null document is logged and ignored. This is also the resume target after the download
     * permission has been granted.
     */
    public void downloadDocument(DsApiDocumentInfo documentInfo) {
        if (documentInfo == null) {
            Log.i(TAG, "documentInfo is null");
            return;
        }
        runOrQueue(() -> saveDocumentFile(documentInfo));
    }

    /**
     * Handles the chosen menu item. Modes 0, 2 and 4 open the categories, broadcast compose or new
     * message screen with the post id as an extra, and mode 7 builds a report email. Any other
     * mode does nothing.
     */
    @CallbackKeep
    public void onBottomSheetBuild(int mode, final String postId) {
        switch (mode) {
            case 0:
                BundleBuilder builder = BundleBuilder.of();
                builder.putString("com.garlevio.android.voicestorm.PostId", postId);
                ActivityNavigator.openDestinationWithExtras(getActivity(),
                        ActivityNavigator.Destination.Categories, builder.getBundle());
                break;

            case 2:
                BundleBuilder builder2 = BundleBuilder.of();
                builder2.putString("com.garlevio.android.voicestorm.PostId", postId);
                ActivityNavigator.openDestinationWithExtras(getActivity(),
                        ActivityNavigator.Destination.BroadcastCompose, builder2.getBundle());
                break;
            case 4:
                BundleBuilder builder3 = BundleBuilder.of();
                builder3.putString("com.garlevio.android.voicestorm.PostId", postId);
                ActivityNavigator.openDestinationWithExtras(getActivity(),
                        ActivityNavigator.Destination.NewMessage, builder3.getBundle());
                break;
            case 7:
                // The post must be cached, because its title is read for the subject.
                DsApiPost post = VoiceStormCache.getPost(postId);
                String subject = getString(R.string.rpe_subject, post.title);
                StringBuilder bodyBuilder = new StringBuilder();
                String newline = System.getProperty("line.separator");

                // Display name & email address
                DsApiHelper helper = DsApiHelper.getInstance(getContext());
                DsApiUser user = helper.getSession().getUser();
                // If a display name or an email is set, the name is shown (or the email when the
                // name is empty), followed by the email when present. For example, an empty name
                // with a set email writes the email in both places. If both are empty,
                // nameOrAnonymous supplies the text.
                if (!TextUtils.isEmpty(user.displayName) || !TextUtils.isEmpty(user.email)) {
                    String displayname = !TextUtils.isEmpty(user.displayName) ? user.displayName : user.email;
                    String email = user.email;
                    if (!TextUtils.isEmpty(displayname)) {
                        bodyBuilder.append(getString(R.string.rpe_body_user_display, displayname));

                        if (!TextUtils.isEmpty(email)) {
                            bodyBuilder.append(getString(R.string.rpe_body_user_continued, email));
                        }
                    }
                } else {
                    bodyBuilder.append(ApiUtils.nameOrAnonymous(getContext(), user.email));
                }

                bodyBuilder.append(newline);

                // Name of community
                bodyBuilder.append(getString(R.string.rpe_body_community, DsApiSettings.getInstance().getCommunityBasicInfo().translatedName));
                bodyBuilder.append(newline);
                // Post link
                if (!TextUtils.isEmpty(post.permaLink)) {
                    bodyBuilder.append(getString(R.string.rpe_body_post_link, post.permaLink));
                    bodyBuilder.append(newline);
                }
                // The body ends with the post id and a description prompt, each followed by the
                // system line separator.
                bodyBuilder.append(getString(R.string.rpe_body_post_id, postId))
                        .append(newline).append(getString(R.string.rpe_body_description))
                        .append(newline);

                // The community's reportPostEmail address is the only recipient.
                final Intent reportIntent = Intent.createChooser(ShareIntents.createEmailIntent(getContext(),
                        subject, bodyBuilder, new String[]{DsApiSettings.getInstance().getCommunitySettings().reportPostEmail}, null), getString(R.string.report_post));

                runOrQueue(() -> launchIntent(reportIntent));
                break;
        }
    }

    /**
     * Final step of image sharing: the URIs arrive from ShareImageTask after the preset subject,
     * text and intent type, and only the first URI is used. Type 1 opens an email chooser with the
     * image attached, type 2 a direct image share, and any other value a text share chooser that
     * also offers an image intent aimed at one named app package.
     */
    @CallbackKeep
    public void onPathsToImageUri(String shareSubject, String shareText, int intentType, List<Uri> imageUris) {
        if (imageUris == null) {
            Log.i(TAG, "imageUris is null");
            return;
        }
        switch (intentType) {
            case 1:
                getActivity().startActivity(Intent.createChooser(ShareIntents.createEmailIntent(getContext(), shareSubject, shareText, null, imageUris.get(0)), getString(R.string.share_sheet_image_only)));
                break;
            case 2:
                getActivity().startActivity(ShareIntents.createImageShareIntent(getActivity(), imageUris.get(0)));
                break;
            default:
                Intent instaIntent = new Intent(Intent.ACTION_SEND);
                instaIntent.setType("image/*");
                instaIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                // The receiving app needs read permission on the content URI in order to open the
                // image.
                instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                instaIntent.setPackage("com.instagram.android");
                getActivity().startActivity(ShareIntents.createChooserIntent(ShareIntents.createTextShareIntent(getActivity(),
                        shareSubject, shareText, false, DsApiSettings.getInstance().getCommunitySettings().enableNativeMobileSharing, instaIntent), getString(R.string.dialog_title_share)));
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The modulo test accepts 3, 6 and 9 together and requires the first result to be a grant.
        // For example, code 6 granted resumes sharePost with pendingPost. A denial or an empty
        // result does nothing, and the parked item stays set.
        if (requestCode % REQ_CODE_STORAGE == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQ_CODE_WRITE_STORAGE_SHARE_IMAGES) {
                shareImages(pendingPost);
            } else if (requestCode == REQ_CODE_WRITE_STORAGE_SHARE_EMAIL) {
                sharePost(pendingPost);
            } else if (requestCode == REQ_CODE_WRITE_STORAGE_DOWNLOAD) {
                downloadDocument(pendingDocument);
            }
        }


    }
}
