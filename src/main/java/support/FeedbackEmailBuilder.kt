/*
 * Builds the plain-text body of a feedback email from the user's own text, a dashed separator and
 * key-value lines for app version, OS release, device, account and subscription state.
 */
package support

import android.os.Build
import app.media.DateFormatter

object FeedbackEmailBuilder {
    fun buildFeedbackBody(text: String, supportData: SupportData?): String {
        // Null support data and a false flag both give "0", so a missing record reads as
        // unsubscribed.
        val subscriptionStatus = if (supportData?.isUserSubscribe == true) "1" else "0"
        // Without support data, the creation date is formatted from 0L instead of being left out.
        val createdDate = DateFormatter.formatIso8601(supportData?.userCreated ?: 0L)

        return buildString {
            append(text)
            append("\n\n--------------------\n\n")
            append("FeedbackSource: Sidebar")
            append("\n\n")
            append("AppVersion: ExampleApp ${supportData?.versionName}")
            append("\n")
            append("AndroidVersion: Android ${Build.VERSION.RELEASE}")
            append("\n")
            append("Device: ${Build.MANUFACTURER} ${Build.MODEL}")
            append("\n")
            append("User: ${supportData?.userEmail}")
            append("\n")
            append("IsActive: ${supportData?.userActive}")
            append("\n")
            append("IsLoggedIn: 1")
            append("\n")
            append("HasSubscription: $subscriptionStatus")
            append("\n")
            append("AccountCreationDate: $createdDate")
            append("\n")
        }
    }
}
