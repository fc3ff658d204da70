/*
 * Passes the fragment's requests to the shared ApprovedPostRepository instance. getPosts and
 * fetchPosts make the same call, fetchPosts dropping the returned LiveData; refreshPosts differs
 * only by passing true, and init resets the repository's LiveData.
 */
package com.garlevio.android.voicestorm.approved;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.shares.ApprovedPostRepository;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

public class ApprovedPostViewModel extends ViewModel {
    private ApprovedPostRepository repository;

    public ApprovedPostViewModel() {
        repository = ApprovedPostRepository.getInstance();
    }

    /**
     * Called when the list's end is reached.
     */
    public void refreshPosts(@NonNull long userId) {
        repository.getApprovedPosts(userId, true);
    }

    public LiveData<List<DsApiPost>> getPosts(@NonNull long userId) {
        return repository.getApprovedPosts(userId, false);
    }

    public LiveData<DsApiError> getErrors() {
        return repository.getErrorLiveData();
    }

    public void init() {
        repository.resetLiveData();
    }

    public void fetchPosts(@NonNull long userId) {
        repository.getApprovedPosts(userId, false);
    }

}
