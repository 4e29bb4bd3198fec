/*
 * Carries everything NotificationPresenter needs to build and post one notification: channel,
 * texts, tap intent, importance, group key and an optional action button.
 */
package notifications

import android.app.NotificationManager
import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import com.meltadex.push_notifications.push_data.NotificationData

/**
 * importance defaults to high and becomes a compat priority when built. A null groupKey leaves the
 * notification ungrouped and skips the summary.
 */
data class NotificationContainer(
    val channelId: String,
    val channelName: String,
    val title: String,
    val message: String,
    val description: String,
    val pendingIntent: PendingIntent?,
    val importance: Int = NotificationManager.IMPORTANCE_HIGH,
    val groupKey: String?,
    val notifData: NotificationData? = null,
    val button: NotificationCompat.Action? = null
)
