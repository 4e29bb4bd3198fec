/*
 * Defines the notification categories. Each has an id, title and message string resources, and an
 * optional group key that NotificationPresenter uses to bundle notifications and pick summary
 * text.
 */
package notifications

import app.navigation.Text2

enum class NotificationGroup(
    val id: String,
    val titleText: Text2,
    val messageText: Text2,
    val groupKey: String?
) {

    /**
     * Group keys should stay distinct, because the presenter picks the summary text by matching
     * against them in order.
     */
    DOCUMENT_INVITES(
        id = "com.meltadex.documents",
        titleText = Text2.StringRes(NotificationStrings.documentInvitesTitle),
        messageText = Text2.StringRes(NotificationStrings.documentInvitesMessage),
        groupKey = "com.meltadex.notifications.group.documents"
    ),

    TEAM(
        id = "com.meltadex.team",
        titleText = Text2.StringRes(NotificationStrings.teamTitle),
        messageText = Text2.StringRes(NotificationStrings.teamMessage),
        groupKey = "com.meltadex.notifications.group.team"
    ),

    REMINDER(
        id = "com.meltadex.reminder",
        titleText = Text2.StringRes(NotificationStrings.reminderTitle),
        messageText = Text2.StringRes(NotificationStrings.reminderMessage),
        groupKey = "com.meltadex.notifications.group.reminder"
    ),

    /**
     * KIOSK has a null group key, so its notifications are never grouped and never get a summary.
     */
    KIOSK(
        id = "com.meltadex.kiosk.processing",
        titleText = Text2.StringRes(NotificationStrings.kioskTitle),
        messageText = Text2.StringRes(NotificationStrings.kioskMessage),
        groupKey = null
    );
}
