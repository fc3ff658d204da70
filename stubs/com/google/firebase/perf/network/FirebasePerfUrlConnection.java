// Stand-in for firebase-perf's com.google.firebase.perf.network.FirebasePerfUrlConnection, which no
// registry serves. No network monitoring is done: the connection opened by URL.openConnection() is
// handed back as it is.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /**
     * Returns the given connection (the result of URL.openConnection()) unchanged.
     */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
