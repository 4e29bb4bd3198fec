/*
 * Builds and posts notifications, and adds a summary notification once a group has two or more
 * active members. showNotification builds the notification, loading the large icon through a
 * blocking Glide call. It then counts active notifications already in the same group plus this
 * one, posts it, and calls postGroupSummary. notifiedGroups remembers each group's summary id, so
 * a missing summary is reposted under the same id. That map lives only in this instance.
 */
package notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import kotlin.random.Random

/**
 * Posts notifications and keeps one summary notification per group.
 * */
@Suppress("MagicNumber")
class NotificationPresenter(
    private val notificationManager: NotificationManager
) {

    /**
     * The same drawable serves as the small icon and as the bitmap loaded for the large icon.
     */
    private val baseId = NotificationDrawables.icon

    /**
     * Maps each group key to the id its summary was posted under.
     */
    private val notifiedGroups = mutableMapOf<String, Int>()

    /**
     * Both terms and their sum wrap on overflow, so the id can be any Int, including a negative
     * one.
     */
    private fun nextNotificationId() =
        System.currentTimeMillis().toInt() + Random.nextInt()

    /**
     * IMPORTANCE_DEFAULT and any unlisted value fall through to PRIORITY_DEFAULT.
     */
    private fun priorityFor(importance: Int): Int = when (importance) {
        NotificationManagerCompat.IMPORTANCE_MAX -> NotificationCompat.PRIORITY_MAX
        NotificationManagerCompat.IMPORTANCE_HIGH -> NotificationCompat.PRIORITY_HIGH
        NotificationManagerCompat.IMPORTANCE_LOW -> NotificationCompat.PRIORITY_LOW
        NotificationManagerCompat.IMPORTANCE_MIN -> NotificationCompat.PRIORITY_MIN
        else -> NotificationCompat.PRIORITY_DEFAULT
    }

    /**
     * submit().get() blocks until Glide finishes the load, and Glide throws if this is called on
     * the main thread.
     */
    private fun loadBitmap(
        context: Context
    ): Bitmap? = Glide
        .with(context)
        .asBitmap()
        .load(baseId)
        .submit()
        .get()

    /**
     * Marking it as group summary under the same key lets the system bundle the group's children
     * beneath it.
     */
    private fun buildGroupNotification(context: Context, channelId: String, groupKey: String): Notification {
        val summaryStyle = buildGroupStyle(context, groupKey)

        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(baseId)
            .setStyle(summaryStyle)
            .setGroup(groupKey)
            .setGroupSummary(true)
            .build()
    }

    /**
     * KIOSK has no key, so it and any unknown key take the default summary text.
     */
    private fun buildGroupStyle(context: Context, groupKey: String): NotificationCompat.Style {
        val text = context.getString(
            when (groupKey) {
                NotificationGroup.TEAM.groupKey -> NotificationStrings.groupSummaryTeam

                NotificationGroup.DOCUMENT_INVITES.groupKey -> NotificationStrings.groupSummaryDocuments

                NotificationGroup.REMINDER.groupKey -> NotificationStrings.groupSummaryReminder

                else -> NotificationStrings.groupSummaryDefault
            })

        return NotificationCompat.BigTextStyle()
            .setBigContentTitle(context.getString(NotificationStrings.groupSummaryTitle))
            .setSummaryText(text)
    }

    private fun postGroupSummary(c: Context, count: Int, container: NotificationContainer) {
        // Ungrouped notifications get no summary.
        container.groupKey ?: return

        val existingId = notifiedGroups[container.groupKey]

        // True means no summary id has been recorded for this group yet.
        val isGroupExists = existingId == null

        // Null here means the summary was never posted or has since been dismissed or cancelled.
        val groupNotification =
            notificationManager.activeNotifications
                .firstOrNull { it.id == existingId }

        // Posts only when the summary is missing and the group has at least two members. Example:
        // the first REMINDER gives count 1, so no summary. The second gives 2, so a summary is
        // posted and its id stored.
        if ((isGroupExists || groupNotification == null) && count >= 2) {
            val notif = buildGroupNotification(c, container.channelId, container.groupKey)

            // Reuses a stored id, so a dismissed summary comes back under its old id.
            val notId = existingId ?: nextNotificationId()

            notifiedGroups[container.groupKey] = notId

            notificationManager.notify(notId, notif)
        }
    }

    /**
     * Cancels summaries too. notifiedGroups keeps their ids, which postGroupSummary later finds
     * missing and reposts.
     */
    fun cancelAll() {
        notificationManager.cancelAll()
    }

    /**
     * Blocks on the bitmap load, so it inherits loadBitmap's thread rule.
     */
    fun buildNotification(c: Context, container: NotificationContainer): Notification {
        val bm = loadBitmap(c)

        val builder =
            NotificationCompat.Builder(c, container.channelId)
                .setContentTitle(container.title)
                .setSmallIcon(baseId)
                .setLargeIcon(bm)
                .setContentText(container.message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(container.pendingIntent)
                .setTicker(container.message)
                .setPriority(priorityFor(container.importance))
                .setGroup(container.groupKey)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(container.message)
                )

        container.button?.let {
            builder.addAction(it)
        }

        return builder.build()
    }

    fun showNotification(c: Context, container: NotificationContainer) {
        // Uses only the truncated clock, so two posts in the same millisecond share an id and the
        // second replaces the first.
        val id = System.currentTimeMillis().toInt()

        val notification = buildNotification(c, container)

        // Counts active notifications with this group key, plus one for the notification about to
        // be posted. A null key counts the ungrouped ones, but postGroupSummary then returns
        // early.
        val groupCount =
            notificationManager
                .activeNotifications.count { it.notification.group == container.groupKey } + 1

        notificationManager.notify(id, notification)

        // Runs after the child is posted, so the summary never appears before a member of its
        // group.
        postGroupSummary(c, groupCount, container)
    }
}
