/*
 * Rebuilds the app's invite notification channels on the Android NotificationManager.
 * refreshChannels first deletes every id in a fixed list. It then builds one high-importance,
 * vibrating channel for each NotificationGroup entry, with a title and description resolved
 * against the context. Creation skips any id that is still registered, so a group id that is
 * missing from the delete list keeps its existing channel.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.navigation.resolve
import notifications.NotificationGroup

class InviteNotificationChannels(
    private val notificationManager: NotificationManager,
    private val context: Context
) : PendingLinkStore {
    /**
     * These ids are only deleted here; the channels that are created take their ids from
     * NotificationGroup instead.
     */
    private val channelIds: List<String> = listOf(
        "invite.notifications.team.inivite",
        "invite.notifications.team.uninivite",
        "invite.notifications.field.invite.received",
        "invite.notifications.field.invite.canceled",
        "invite.notifications.field.invite.declined",
        "invite.notifications.field.invite.signed",
        "invite.notifications.reminder",
        "invite.notifications.documentgroup"
    )

    private val channelTypes by lazy {
        NotificationGroup.entries
    }

    override fun refreshChannels() {
        deleteChannels()
        createChannels()
    }

    private fun createChannel(
        channelId: String,
        title: String,
        description: String
    ): NotificationChannel? {
        // An id that already exists yields null, so mapNotNull leaves that channel and its current
        // settings untouched.
        return if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH)
                .apply {
                    this.description = description
                    enableVibration(true)
                }
        } else {
            null
        }
    }

    private fun deleteChannels() {
        channelIds
            .forEach { channelId ->
                notificationManager.deleteNotificationChannel(channelId)
            }
    }

    private fun createChannels() {
        val channels: List<NotificationChannel> = channelTypes
            .mapNotNull { group ->
                createChannel(
                    channelId = group.id,
                    title = group.titleText.resolve(context),
                    description = group.messageText.resolve(context)
                )
            }
        // The system call is skipped when every group's channel already exists.
        if (channels.isNotEmpty()) {
            notificationManager.createNotificationChannels(channels)
        }
    }
}
