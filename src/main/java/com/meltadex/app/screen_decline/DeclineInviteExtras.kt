/*
 * A sealed set of parcelable decline payloads, one per invite kind, lets DeclineActivity branch
 * exhaustively on document or group data.
 */
package com.meltadex.app.screen_decline

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class DeclineInviteExtras : Parcelable {

    @Parcelize
    data class DocumentDeclineInviteExtras(val documentId: String) : DeclineInviteExtras()

    @Parcelize
    data class GroupDeclineInviteExtras(
        val groupId: String,
        val groupInviteId: String,
        val senderEmail: String,
    ) : DeclineInviteExtras()
}
