package notifications

import com.meltadex.android.R

/**
 * Texts of the notification channels and of the group summaries.
 */
internal object NotificationStrings {
    val documentInvitesTitle = R.string.notification_channel_documents_title
    val documentInvitesMessage = R.string.notification_channel_documents_message
    val teamTitle = R.string.notification_channel_team_title
    val teamMessage = R.string.notification_channel_team_message
    val reminderTitle = R.string.notification_channel_reminder_title
    val reminderMessage = R.string.notification_channel_reminder_message
    val kioskTitle = R.string.notification_channel_kiosk_title
    val kioskMessage = R.string.notification_channel_kiosk_message

    val groupSummaryTitle = R.string.notification_group_summary_title
    val groupSummaryTeam = R.string.notification_group_summary_team
    val groupSummaryDocuments = R.string.notification_group_summary_documents
    val groupSummaryReminder = R.string.notification_group_summary_reminder
    val groupSummaryDefault = R.string.notification_group_summary_default
}
