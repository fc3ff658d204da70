package com.facebook;

// Stand-in for the Facebook share SDK (not served by any registry): only the members the app calls.

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
