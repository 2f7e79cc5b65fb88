/*
 * Stand-in for Firebase Performance Monitoring's URL connection wrapper (com.google.firebase:firebase-perf),
 * not the library: written for this project from its caller. Nothing is measured; the connection is
 * handed back as it is.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /**
     * Returns the connection unchanged; the library wraps it to time the request.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
