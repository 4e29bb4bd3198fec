/*
 * Base type for push event payloads, with a companion table that links each event type string to
 * its payload class.
 */
package com.dratavo.signnownew.pn.model

import tj.Channel

abstract class EventData {

    /**
     * Each subclass picks its notification channel. The subclasses shown ignore eventType, so the
     * argument matters only to a subclass that varies by it.
     */
    abstract fun getChannel(eventType: String): Channel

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
         * Eight event type strings map to eight distinct classes. A type with no entry makes a map
         * lookup return null, so callers must handle unknown events.
         */
        val eventTypes = mapOf<String, Class<out EventData>>(
            TEAM_INVITE to TeamInvite::class.java,
            TEAM_UNINVITE to TeamUnInvite::class.java,

            FIELD_INVITE_NEW to FieldInvite::class.java,
            FIELD_INVITE_SIGNED to FieldInviteSigned::class.java,
            FIELD_INVITE_DECLINED to FieldInviteDeclined::class.java,
            FIELD_INVITE_CANCEL to FieldInviteCancel::class.java,
            FIELD_INVITE_REMINDER to FieldInviteReminder::class.java,

            DOCUMENT_GROUP_INVITE_NEW to DocumentGroupInvite::class.java
        )

    }
}
