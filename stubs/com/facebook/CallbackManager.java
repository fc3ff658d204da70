package com.facebook;

// Stand-in for the Facebook share SDK (not served by any registry): only the members the app calls.

import android.content.Intent;

/**
 * The created manager claims no result: onActivityResult always returns false and dispatches
 * nothing, unlike the SDK's manager.
 */
public interface CallbackManager {
    /**
     * @return whether the result belonged to a share started through this manager
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
