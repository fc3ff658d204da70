package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.List;

/**
 * Captures every submission argument so the post can be sent later by an executor through
 * SubmitPostCache.submitPost.
 */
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
     * The argument order differs from the field order: title comes before subject, and pinned is
     * passed near the end.
     */
    public PostSubmitTask(boolean z, String str, String str2, String str3, String str4, Boolean bool, List list, List list2, List list3, DsApiPostImport dsApiPostImport, Long postId, Uri uri, Uri uri2, Uri[] uriArr, Uri[] uriArr2, Boolean z2, MutableLiveData mutableLiveData) {
        this.enabled = z;
        this.title = str;
        this.subject = str2;
        this.description = str3;
        this.link = str4;
        this.sendNotifications = bool;
        this.categories = list;
        this.selectedTags = list2;
        this.attachments = list3;
        this.importData = dsApiPostImport;
        this.postId = postId;
        this.imageUri = uri;
        this.thumbnailUri = uri2;
        this.imageUris = uriArr;
        this.thumbnailUris = uriArr2;
        this.pinned = z2;
        this.progress = mutableLiveData;
    }

    @Override
    public final void run() {
        SubmitPostUtils.SubmitResult res = SubmitPostUtils.submitPost(this.enabled, this.title, this.subject, this.description, this.link, this.sendNotifications, this.categories, this.selectedTags, this.attachments, this.importData, this.postId, this.imageUri, this.thumbnailUri, this.imageUris, this.thumbnailUris, this.pinned);
        this.progress.postValue(res);
        SubmitPostCache.getInstance().handleResult(res);
    }
}
