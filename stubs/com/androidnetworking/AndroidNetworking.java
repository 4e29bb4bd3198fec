// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves.
package com.androidnetworking;

import android.content.Context;

/**
 * The networking library's set-up; this stand-in keeps the context and makes no request.
 */
public class AndroidNetworking {

    private static Context context;

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        AndroidNetworking.context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
