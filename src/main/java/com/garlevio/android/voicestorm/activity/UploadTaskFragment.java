package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.media.MediaFileUtils;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.util.BitmapUtils;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Headless, retained fragment that picks or captures images, videos and files for upload and
 * prepares images (scaled below a size limit). Results go to the FragmentCallback given with the
 * request, or to the MediaResultListener for pickImage and captureImage.
 */
public class UploadTaskFragment extends TaskFragment {

    public static final String FRAGMENT_TAG = UploadTaskFragment.class.getName() + ".FRAGMENT_TAG";
    private static final String TAG = UploadTaskFragment.class.getSimpleName();

    private static final int REQ_PICK_IMAGE = 4101;
    private static final int REQ_CAPTURE_IMAGE = 4102;
    private static final int REQ_PICK_VIDEO = 4103;
    private static final int REQ_CAPTURE_VIDEO = 4104;
    private static final int REQ_PICK_FILE = 4105;

    private static final String STATE_CALLBACK = FRAGMENT_TAG + ".CALLBACK";
    private static final String STATE_OUTPUT_URI = FRAGMENT_TAG + ".OUTPUT_URI";
    private static final String STATE_MAX_SIZE = FRAGMENT_TAG + ".MAX_SIZE";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the images picked or captured through pickImage and captureImage.
     */
    public interface MediaResultListener {
        void onImagesSelected(int resultCode, Uri... imageUri);
    }

    @Nullable
    private MediaResultListener listener;
    @Nullable
    private FragmentCallback pendingCallback;
    /** Where the camera writes the photo or video. */
    @Nullable
    private Uri outputUri;
    /** Size limit in bytes of a captured image; 0 for none. */
    private int maxImageSize;

    /**
     * The one instance in the fragment manager, added on first use.
     */
    public static UploadTaskFragment getInstance(FragmentManager fm) {
        UploadTaskFragment fragment = (UploadTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new UploadTaskFragment();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingCallback = savedInstanceState.getParcelable(STATE_CALLBACK);
            outputUri = savedInstanceState.getParcelable(STATE_OUTPUT_URI);
            maxImageSize = savedInstanceState.getInt(STATE_MAX_SIZE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CALLBACK, pendingCallback);
        outState.putParcelable(STATE_OUTPUT_URI, outputUri);
        outState.putInt(STATE_MAX_SIZE, maxImageSize);
    }

    public void setListener(@Nullable MediaResultListener listener) {
        this.listener = listener;
    }

    /*####################################################
                        Requests
    ####################################################*/

    public void pickImage() {
        pendingCallback = null;
        startForResult(createPickIntent("image/*", false), REQ_PICK_IMAGE);
    }

    public void pickImageWithCallback(FragmentCallback callback) {
        pendingCallback = callback;
        startForResult(createPickIntent("image/*", false), REQ_PICK_IMAGE);
    }

    public void captureImage(boolean useFrontCamera) {
        pendingCallback = null;
        maxImageSize = 0;
        startCamera(MediaStore.ACTION_IMAGE_CAPTURE, useFrontCamera, REQ_CAPTURE_IMAGE);
    }

    /**
     * Takes a photo, then scales it below maxSize bytes (0 for no limit) before the callback gets
     * (resultCode, imageUri).
     */
    public void captureImageWithCamera(boolean useFrontCamera, int maxSize, FragmentCallback callback) {
        pendingCallback = callback;
        maxImageSize = maxSize;
        startCamera(MediaStore.ACTION_IMAGE_CAPTURE, useFrontCamera, REQ_CAPTURE_IMAGE);
    }

    /**
     * The callback gets (resultCode, videoUri, mediaFileUtils).
     */
    public void pickVideo(FragmentCallback callback) {
        pendingCallback = callback;
        startForResult(createPickIntent("video/*", false), REQ_PICK_VIDEO);
    }

    /**
     * The callback gets (resultCode, videoUri, mediaFileUtils).
     */
    public void captureVideo(FragmentCallback callback) {
        pendingCallback = callback;
        startCamera(MediaStore.ACTION_VIDEO_CAPTURE, false, REQ_CAPTURE_VIDEO);
    }

    /**
     * The callback gets (resultCode, uris).
     */
    public void pickAnyFile(FragmentCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startForResult(intent, REQ_PICK_FILE);
    }

    /**
     * Scales the image below maxSize bytes off the main thread; the callback gets the prepared
     * image's uri.
     */
    public void startImageUpload(final Uri imageUri, final int maxSize, final FragmentCallback callback) {
        final android.content.Context context = requireContext().getApplicationContext();
        executor.execute(() -> {
            final Uri output = BitmapUtils.processImageForUpload(context, imageUri, maxSize);
            mainHandler.post(() -> runOrQueue(() -> callback.invoke(getActivity(), output)));
        });
    }

    /**
     * Opens the file in an app that can show it.
     */
    public void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = requireContext().getContentResolver().getType(uri);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openUri: no app for " + uri, e);
        }
    }

    /**
     * Loads the post from the server into the cache, so screens show its stored state.
     */
    public void fetchFromApi(final String postId) {
        executor.execute(() -> {
            DsApiResponse<DsApiPost> response = DsApiFacade.getPost(postId, 465, null);
            ApiUtils.logResponse(TAG, "fetchFromApi", response);
            if (ApiUtils.isSuccessful(response)) {
                mainHandler.post(() -> VoiceStormCache.putPost(response.result));
            }
        });
    }

    private Intent createPickIntent(String mimeType, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    private void startCamera(String action, boolean useFrontCamera, int requestCode) {
        try {
            File file = requestCode == REQ_CAPTURE_VIDEO ? MediaUtils.createVideoFile() : MediaUtils.createPhotoFile();
            outputUri = FileProvider.getUriForFile(requireContext(), MediaUtils.getFileProviderAuthority(), file);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "startCamera: cannot create the output file", e);
            deliver(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (useFrontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        startForResult(intent, requestCode);
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + intent, e);
            deliver(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /*####################################################
                        Results
    ####################################################*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQ_PICK_IMAGE:
            case REQ_PICK_VIDEO:
            case REQ_PICK_FILE:
            case REQ_CAPTURE_IMAGE:
            case REQ_CAPTURE_VIDEO:
                deliver(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void deliver(final int requestCode, final int resultCode, @Nullable final Intent data) {
        final FragmentCallback callback = pendingCallback;
        pendingCallback = null;
        final boolean ok = resultCode == Activity.RESULT_OK;
        switch (requestCode) {
            case REQ_PICK_FILE: {
                final Uri[] uris = ok ? readUris(data) : null;
                runOrQueue(() -> {
                    if (callback != null) {
                        callback.invoke(getActivity(), resultCode, uris);
                    }
                });
                break;
            }
            case REQ_PICK_VIDEO:
            case REQ_CAPTURE_VIDEO: {
                final Uri videoUri = !ok ? null : (requestCode == REQ_CAPTURE_VIDEO ? outputUri : firstUri(data));
                if (videoUri == null || callback == null) {
                    runOrQueue(() -> {
                        if (callback != null) {
                            callback.invoke(getActivity(), resultCode, null, null);
                        }
                    });
                    break;
                }
                final android.content.Context context = requireContext().getApplicationContext();
                // Reading the video's metadata opens the file, so it runs off the main thread.
                executor.execute(() -> {
                    final MediaFileUtils media = MediaFileUtils.from(VideoSource.fromUri(context, videoUri));
                    mainHandler.post(() -> runOrQueue(() -> callback.invoke(getActivity(), resultCode, videoUri, media)));
                });
                break;
            }
            default: {
                final Uri imageUri = !ok ? null : (requestCode == REQ_CAPTURE_IMAGE ? outputUri : firstUri(data));
                if (imageUri != null && maxImageSize > 0 && requestCode == REQ_CAPTURE_IMAGE) {
                    final android.content.Context context = requireContext().getApplicationContext();
                    final int maxSize = maxImageSize;
                    executor.execute(() -> {
                        final Uri scaled = BitmapUtils.processImageForUpload(context, imageUri, maxSize);
                        mainHandler.post(() -> deliverImage(callback, resultCode, scaled));
                    });
                } else {
                    deliverImage(callback, resultCode, imageUri);
                }
            }
        }
    }

    private void deliverImage(@Nullable final FragmentCallback callback, final int resultCode, @Nullable final Uri imageUri) {
        runOrQueue(() -> {
            if (callback != null) {
                callback.invoke(getActivity(), resultCode, imageUri);
            } else if (listener != null) {
                if (imageUri != null) {
                    listener.onImagesSelected(resultCode, imageUri);
                } else {
                    listener.onImagesSelected(resultCode);
                }
            }
        });
    }

    @Nullable
    private static Uri firstUri(@Nullable Intent data) {
        Uri[] uris = readUris(data);
        return uris != null && uris.length > 0 ? uris[0] : null;
    }

    @Nullable
    private static Uri[] readUris(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() != null ? new Uri[]{data.getData()} : null;
    }
}
