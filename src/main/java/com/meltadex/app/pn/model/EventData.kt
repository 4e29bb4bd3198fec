/*
 * Defines the Parcelable contract for event payloads, each exposing the EventChannel it belongs
 * to. It also gives a lookup from dotted event-type strings to the concrete payload class, so a
 * caller holding a type string can pick the class to read the payload into.
 */
package com.meltadex.app.pn.model

import android.os.Parcelable
import xr.EventChannel
import yr.DocumentGroupInviteSentData
import yr.DocumentInviteCancelData
import yr.DocumentInviteDeclinedData
import yr.DocumentInviteReminderSentData
import yr.DocumentInviteSentData
import yr.DocumentInviteSignedData
import yr.TeamMemberDeleteData
import yr.TeamMemberInviteData

interface EventData : Parcelable {
    val channel: EventChannel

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
         * Keys are the private constants above, one per payload class. A type string not listed
         * here gets null from get. Iteration follows the listed order because mapOf keeps
         * insertion order.
         */
        val eventTypes: Map<String, Class<out EventData>> = mapOf(
            TEAM_INVITE to TeamMemberInviteData::class.java,
            TEAM_UNINVITE to TeamMemberDeleteData::class.java,
            FIELD_INVITE_NEW to DocumentInviteSentData::class.java,
            FIELD_INVITE_SIGNED to DocumentInviteSignedData::class.java,
            FIELD_INVITE_DECLINED to DocumentInviteDeclinedData::class.java,
            FIELD_INVITE_CANCEL to DocumentInviteCancelData::class.java,
            FIELD_INVITE_REMINDER to DocumentInviteReminderSentData::class.java,
            DOCUMENT_GROUP_INVITE_NEW to DocumentGroupInviteSentData::class.java
        )
    }
}
