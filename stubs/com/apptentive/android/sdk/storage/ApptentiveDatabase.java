// Stand-in for Apptentive (com.apptentive:apptentive-android), which no registry serves.
package com.apptentive.android.sdk.storage;

/**
 * The queue of feedback payloads waiting to be sent. This stand-in sends nothing and queues
 * nothing, so there is never a payload to delete.
 */
public class ApptentiveDatabase {

    public void deleteAllPayloads() {
    }
}
