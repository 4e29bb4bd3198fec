package doc.storage

import app.documentgroup2.DocInfo
import app.documentgroup2.LocalDocumentGroupFieldInvite
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel

/**
 * A document group as the group storage keeps it; the fields follow the stored group row.
 */
data class DocumentGroupRecord(
    val id: String,
    val folderId: String,
    val name: String,
    val thumbnailUrl: String,
    val groupStatus: LocalDocumentGroupState,
    val ownerEmail: String,
    val created: Long,
    val updated: Long,
    val documents: List<DocInfo>,
    val inviteId: String?,
    val freeformInviteId: String?,
    val invites: List<LocalDocumentGroupFieldInvite>,
    val template: Boolean,
    val freeformInvites: List<LocalDocumentGroupFreeFormInvite>,
    val entityLabels: List<LocalEntityLabel>,
)
