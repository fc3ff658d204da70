package com.facebook;

// Stand-in for the Facebook share SDK (not served by any registry): only the members the app calls.

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
