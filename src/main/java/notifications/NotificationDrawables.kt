package notifications

import com.meltadex.android.R

/**
 * The icon shown with every notification.
 */
internal object NotificationDrawables {
    val icon = R.drawable.ic_notification
}
