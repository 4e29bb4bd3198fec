/*
 * Receives Firebase Cloud Messaging callbacks: each incoming message is logged and handed to the
 * injected PushNotificationHandler only while FlagStore reports enabled, and each new token is
 * logged and saved to PushTokenStorage.
 */
package com.meltadex.app.pn.firebase

import app.pushtoken.PushTokenStorage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.meltadex.app.pn.PushNotificationHandler
import app.logging.Log2
import org.koin.android.ext.android.inject
import app.pushnotify.FlagStore

class FirebaseMessageService : FirebaseMessagingService() {

    private val pushNotificationHandler: PushNotificationHandler by inject()
    private val tokenStore: PushTokenStorage by inject()
    private val flagStore: FlagStore by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        Log2.debug(Log2.simpleNameOf(this), "message received $message")
        // When the flag is off, the message is only logged and then dropped.
        if (flagStore.isEnabled()) pushNotificationHandler.onMessageReceived(context = this, message)
    }

    override fun onNewToken(token: String) {
        Log2.debug(Log2.simpleNameOf(this), "New firebase pn token: $token")
        tokenStore.storeToken(token)
    }

}
