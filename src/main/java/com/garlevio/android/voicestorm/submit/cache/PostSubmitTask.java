/*
 * Captures every input of a post submission in final fields so the work can be queued as a
 * Runnable. run submits the post through SubmitPostUtils, posts the result to the progress
 * LiveData and passes it to SubmitPostCache.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.List;

public final class PostSubmitTask implements Runnable {
    public final boolean enabled;
    public final Boolean pinned;
    public final Long postId;
    public final String title;
    public final String description;
    public final String link;
    public final Boolean sendNotifications;
    public final List categories;
    public final List selectedTags;
    public final List attachments;
    public final DsApiPostImport importData;
    public final Uri imageUri;
    public final Uri thumbnailUri;
    public final String subject;
    public final Uri[] imageUris;
    public final Uri[] thumbnailUris;
    public final MutableLiveData progress;

    /**
     * Lists, arrays and the LiveData are stored by reference, so later changes by the caller are
     * seen by run; progress must be non-null since run posts to it.
     */
    public PostSubmitTask(boolean enabled, String title, String subject, String description, String link, Boolean sendNotifications, List categories, List selectedTags, List attachments, DsApiPostImport importData, Long postId, Uri imageUri, Uri thumbnailUri, Uri[] imageUris, Uri[] thumbnailUris, Boolean pinned, MutableLiveData progress) {
        this.enabled = enabled;
        this.title = title;
        this.subject = subject;
        this.description = description;
        this.link = link;
        this.sendNotifications = sendNotifications;
        this.categories = categories;
        this.selectedTags = selectedTags;
        this.attachments = attachments;
        this.importData = importData;
        this.postId = postId;
        this.imageUri = imageUri;
        this.thumbnailUri = thumbnailUri;
        this.imageUris = imageUris;
        this.thumbnailUris = thumbnailUris;
        this.pinned = pinned;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Arguments follow the constructor's order, so a new field must go in the same position in
        // both places.
        SubmitPostUtils.SubmitResult res = SubmitPostUtils.submitPost(this.enabled, this.title, this.subject, this.description, this.link, this.sendNotifications, this.categories, this.selectedTags, this.attachments, this.importData, this.postId, this.imageUri, this.thumbnailUri, this.imageUris, this.thumbnailUris, this.pinned);
        // postValue is used because run may execute off the main thread; observers get the value
        // later on the main thread.
        this.progress.postValue(res);
        SubmitPostCache.getInstance().handleResult(res);
    }
}
