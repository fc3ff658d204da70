/*
 * Fetches the result of importing a post from a link and shares it through a never-expiring
 * ObservableCache. fetchImport clears the old result and queues a background job. The job calls
 * the API on the worker thread and stores the response, which notifies subscribers on the main
 * thread.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

public class PostImportCache {
    private static PostImportCache instance = null;
    private ObservableCache<DsApiResponse<DsApiPostImport>> importCache;

    /**
     * Blocks on the network call, passing only the link. The response's error goes through
     * ErrorMessages.replaceErrorMessage with the rate_limited and rate_limited_post_import keys
     * before it is cached.
     */
    @WorkerThread
    private static DsApiResponse<DsApiPostImport> requestImport(@NonNull String link) {
        DsApiResponse<DsApiPostImport> importResponse = DsApiFacade.importPostFromUrl(link, null, null, null, null, null, null);
        ApiUtils.logResponse("SubmitPostUtils", "postPostImport", importResponse);
        ErrorMessages.replaceErrorMessage(importResponse.error,
                "rate_limited", "rate_limited_post_import");

        return importResponse;
    }

    public static PostImportCache getInstance() {
        if (null == instance) {
            instance = new PostImportCache();
        }
        return instance;
    }

    private void storeResult(DsApiResponse<DsApiPostImport> response) {
        importCache.setValue(response);
    }

    public static void release() {
        if (null == instance) {
            return;
        }

        if (null != instance.importCache) {
            instance.importCache.unregisterAll();
            instance.importCache.invalidate();
            instance.importCache = null;
        }

        instance = null;
    }

    public PostImportCache() {
        importCache = new ObservableCache<>("ImportLink");
    }

    public void observe(Lifecycle lifecycle, ObservableCache.ValueListener<DsApiResponse<DsApiPostImport>> callback) {
        this.importCache.subscribe(lifecycle, callback);
    }

    public void fetchImport(@NonNull String link) {
        // Invalidating first keeps subscribers who register before the new result arrives from
        // receiving the previous response. The job looks up the singleton when it runs, so the
        // result goes to whichever instance is current then.
        importCache.invalidate();
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new RunOnceTask(() -> PostImportCache.getInstance().storeResult(PostImportCache.requestImport(link))));
    }

    public void clear() {
        importCache.invalidate();
    }
}
