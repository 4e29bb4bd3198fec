// Stand-in for the GetApps install-referrer client (com.miui.referrer:homereferrer, not served), which
// AppsFlyer calls when it finds it: the GetApps store is not on this device, so the client never
// connects and has no referrer to give.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor(private val context: Context) {
    class Builder(private val context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient(context)
    }

    companion object {
        fun newBuilder(context: Context): Builder = Builder(context)
    }

    fun isReady(): Boolean = false

    /** The store never answers: the listener is not called. */
    fun startConnection(listener: GetAppsReferrerStateListener) {}

    fun endConnection() {}

    fun getInstallReferrer(): GetAppsReferrerDetails = throw IllegalStateException("GetApps is not connected")
}

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}

class GetAppsReferrerDetails(
    val installReferrer: String,
    val installVersion: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
)
