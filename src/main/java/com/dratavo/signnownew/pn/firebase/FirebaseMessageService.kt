/*
 * Receives Firebase push messages, logs each one at debug level, and passes it to the injected
 * PushHandler only when Settings.isEnabled is true. New tokens are only logged.
 */
package com.dratavo.signnownew.pn.firebase

import a9.PushHandler
import a9.Settings
import c9.Notifier
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fh.debug
import fh.logger
import org.koin.android.ext.android.inject

internal class FirebaseMessageService : FirebaseMessagingService() {

    private val pushHandler by inject<PushHandler>()

    private val notifier by inject<Notifier>()

    private val settings by inject<Settings>()

    override fun onMessageReceived(message: RemoteMessage) {
        logger().debug("message received $message")

        // The check runs on every message, so a disabled setting keeps later pushes from being
        // handled while the service stays registered.
        if (settings.isEnabled) {
            pushHandler.handle(message)
        }
    }

    override fun onNewToken(s: String?) {
        logger().debug("New firebase pn token: $s")
    }
}
