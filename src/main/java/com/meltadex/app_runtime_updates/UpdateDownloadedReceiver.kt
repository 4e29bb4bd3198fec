/*
 * Receives a broadcast and hands it to an UpdateManager that is resolved from Koin on first
 * receive, without reading the intent or context.
 */
package com.meltadex.app_runtime_updates

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import updates.UpdateManager

/**
 * Forwards the update downloaded broadcast to the [UpdateManager].
 */
class UpdateDownloadedReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Resolved once, with no locking.
     */
    private val updateManager by lazy(LazyThreadSafetyMode.NONE) { get<UpdateManager>() }

    override fun onReceive(context: Context, intent: Intent) {
        updateManager.onUpdateDownloaded()
    }
}
