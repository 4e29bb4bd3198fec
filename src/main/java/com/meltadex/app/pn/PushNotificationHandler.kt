/*
 * Turns an incoming Firebase message into a shown system notification and folder-related events.
 * onMessageReceived parses the message data into NotificationData, builds a NotificationContainer
 * whose pending intent opens ProxyRouteActivity with the event, shows it, and then dispatches
 * invite-related resources. Any throwable from these steps is recorded through ErrorReporter and
 * logged instead of propagating.
 */
package com.meltadex.app.pn

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.meltadex.push_notifications.push_data.DocumentGroupInvite
import com.meltadex.push_notifications.push_data.FieldInvite
import com.meltadex.push_notifications.push_data.FieldInviteCancel
import com.meltadex.push_notifications.push_data.FieldInviteDeclined
import com.meltadex.push_notifications.push_data.FieldInviteSigned
import com.meltadex.push_notifications.push_data.NotificationData
import app.events2.InviteRelatedNotificationReceived
import app.folders3.FolderTypes
import app.logging.Log2
import app.media.Resource
import app.media.ResourceDispatcher
import app.navigation.TextResolver
import notifications.NotificationContainer
import notifications.NotificationPresenter
import app.pushnotify.FirebaseTag
import app.pushnotify.PushNotificationParser
import app.reporting.ErrorReporter
import tracking.RootFolderRequest
import app.util2.createPendingActivity as activityPendingIntent

/**
 * Handler designed for handling the push notifications of the specific types.
 * All notifications handled by this class should be constructed as required
 * by [NotificationData]
 */
class PushNotificationHandler(
    private val context: Context,
    private val notificationPresenter: NotificationPresenter,
    private val parser: PushNotificationParser,
    private val dispatcher: ResourceDispatcher,
    private val crashReporter: ErrorReporter
) {

    private fun buildNotification(
        data: NotificationData
    ): NotificationContainer {
        val groupKey = data.channel.groupKey
        val channelTitle = TextResolver.resolve(data.channel.titleText, context)
        val channelId = data.channel.id
        val channelDescription = TextResolver.resolve(data.channel.messageText, context)
        // The current time in millis serves as the request code of the pending intent.
        val requestCode = System.currentTimeMillis().toInt()
        // A message without a notification part yields an empty title and body rather than
        // failing.
        val title = data.notification?.title ?: ""
        val message = data.notification?.body ?: ""
        val eventData = data.eventData
        val pushOpenedEventUrl = data.pushOpenedEventUrl
        val intent = ProxyRouteActivity.createIntent(
            context = context,
            data = eventData,
            pushOpenedEventUrl = pushOpenedEventUrl
        ).activityPendingIntent(context, requestCode)

        return NotificationContainer(
            channelId = channelId,
            channelName = channelTitle,
            title = title,
            message = message,
            description = channelDescription,
            pendingIntent = intent,
            groupKey = groupKey
        )
    }

    private fun reportError(e: Throwable) {
        crashReporter.recordException(e)
        Log2.error(FirebaseTag.tag, "error during handling pn", e)
    }

    private fun dispatchFolderRequest(data: NotificationData) {
        // Chooses a resource by event type and dispatches it at the end: field invite, cancel,
        // signed and declined events name their own folder, using the documents folder name when
        // folderId is null; other types dispatch nothing.
        val event: Resource? = when (val eventData = data.eventData) {
            is DocumentGroupInvite -> InviteRelatedNotificationReceived(FolderTypes.getDocumentsFolderName()).also {
                dispatcher.dispatch(it)
            }.run {
                RootFolderRequest()
            }

            is FieldInvite -> InviteRelatedNotificationReceived(eventData.folderId ?: FolderTypes.getDocumentsFolderName())
            is FieldInviteCancel -> InviteRelatedNotificationReceived(eventData.folderId ?: FolderTypes.getDocumentsFolderName())
            is FieldInviteSigned -> InviteRelatedNotificationReceived(eventData.folderId ?: FolderTypes.getDocumentsFolderName())
            is FieldInviteDeclined -> InviteRelatedNotificationReceived(eventData.folderId ?: FolderTypes.getDocumentsFolderName())
            else -> null
        }
        event?.also { dispatcher.dispatch(it) }
    }

    fun onMessageReceived(context: Context, message: RemoteMessage) {
        // The notification is shown before folder events are dispatched, so a dispatch failure
        // still leaves it visible, while a parse failure shows nothing.
        try {
            val data = parser.parse(message.data)
            val notification = buildNotification(data)
            // The context parameter is used here, while buildNotification uses the context given
            // to the constructor.
            notificationPresenter.showNotification(context, notification)
            dispatchFolderRequest(data)
        } catch (e: Throwable) {
            reportError(e)
        }
    }

}
