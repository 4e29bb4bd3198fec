/*
 * Serializable snapshot of a pending document group: its document ids, invite state, merged,
 * field-invite and viewable flags, and optional auth data.
 */
package app.invite.steps2

import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import java.io.Serializable

data class PendingDocumentGroupData(
    val documentIds: List<String>,
    val state: DocumentGroupInviteState?,
    val groupId: String,
    val isMergedGroup: Boolean,
    val isFieldInvite: Boolean,
    val groupName: String,
    val authData: AuthDGData?,
    val isViewable: Boolean
): Serializable
