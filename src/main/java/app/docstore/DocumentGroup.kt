package app.docstore

import app.documentgroup2.DocInfo
import app.documentgroup2.LocalDocumentGroupBelneZo
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import storage.adapter.Result
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel

/**
 * Group record; unlike a document, its group status is required and never null.
 */
data class DocumentGroup(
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
    val invites: List<LocalDocumentGroupBelneZo>,
    val isTemplate: Boolean,
    val freeformInvites: List<LocalDocumentGroupFreeFormInvite>,
    val entityLabels: List<LocalEntityLabel>) {
    /**
     * One Result per resolved part of the group, each a value or an error string, so a failure to
     * load documents, invites or labels is reported on its own.
     */
    class DocumentGroupLoaders(
        val groupStatusResult: Result<LocalDocumentGroupState, String>,
        val documentsResult: Result<List<DocInfo>, String>,
        val invitesResult: Result<List<LocalDocumentGroupBelneZo>, String>,
        val freeformInvitesResult: Result<List<LocalDocumentGroupFreeFormInvite>, String>,
        val entityLabelsResult: Result<List<LocalEntityLabel>, String>)
}
