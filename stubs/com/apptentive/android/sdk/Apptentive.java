// Stand-in for Apptentive (com.apptentive:apptentive-android), which no registry serves.
package com.apptentive.android.sdk;

import android.content.Context;

import com.apptentive.android.sdk.storage.ApptentiveDatabase;

/**
 * Entry point of the in-app feedback service; here only its (always empty) payload queue.
 */
public class Apptentive {

    private static ApptentiveDatabase database;

    public static synchronized ApptentiveDatabase getDatabase(Context context) {
        if (database == null) {
            database = new ApptentiveDatabase();
        }
        return database;
    }
}
