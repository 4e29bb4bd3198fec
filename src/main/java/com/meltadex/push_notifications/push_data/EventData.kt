/*
 * Sets the shared contract for push payloads: each one is Parcelable and names the
 * NotificationGroup it belongs to. The companion maps incoming event type strings to concrete
 * payload classes, so a caller can pick the class to decode a push into.
 */
package com.meltadex.push_notifications.push_data

import android.os.Parcelable
import notifications.NotificationGroup

interface EventData : Parcelable {
    val channel: NotificationGroup

    companion object {
        private const val TEAM_INVITE = "team.member.invite"
        private const val TEAM_UNINVITE = "team.member.delete"
        private const val FIELD_INVITE_NEW = "document.invite.sent"
        private const val FIELD_INVITE_SIGNED = "document.invite.signed"
        private const val FIELD_INVITE_DECLINED = "document.invite.declined"
        private const val FIELD_INVITE_CANCEL = "document.invite.cancel"
        private const val FIELD_INVITE_REMINDER = "document.invite.reminder.sent"
        private const val DOCUMENT_GROUP_INVITE_NEW = "document_group.invite.sent"
        /**
         * An event type that is not listed gets null from this map, so callers must handle unknown
         * types. Keys must match exactly, and the document.invite.* and document_group.* forms
         * count as different keys.
         */
        val eventTypes: Map<String, Class<out EventData>> = mapOf(
            TEAM_INVITE to TeamInvite::class.java,
            TEAM_UNINVITE to TeamUnInvite::class.java,
            FIELD_INVITE_NEW to FieldInvite::class.java,
            FIELD_INVITE_SIGNED to FieldInviteSigned::class.java,
            FIELD_INVITE_DECLINED to FieldInviteDeclined::class.java,
            FIELD_INVITE_CANCEL to FieldInviteCancel::class.java,
            FIELD_INVITE_REMINDER to FieldInviteReminder::class.java,
            DOCUMENT_GROUP_INVITE_NEW to DocumentGroupInvite::class.java,
        )
    }
}
