/*
 * Holds one stored document group row and the column adapters that turn its status, documents,
 * invites and labels to and from text. Unlike on the document row, group status here is non-null,
 * so every group row must carry a status.
 */
package app.docstore

import app.documentgroup2.DocInfo
import app.documentgroup2.LocalDocumentGroupFieldInvite
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import app.cash.sqldelight.ColumnAdapter
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel

/**
 * Documents holds DocInfo entries rather than full document rows. inviteId and freeformInviteId
 * are nullable single ids, while invites and freeformInvites are non-null lists, so a group
 * without invites holds empty lists instead of null.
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
    val invites: List<LocalDocumentGroupFieldInvite>,
    val isTemplate: Boolean,
    val freeformInvites: List<LocalDocumentGroupFreeFormInvite>,
    val entityLabels: List<LocalEntityLabel>) {
    /**
     * One column adapter per stored part of the group (status, documents, invites, labels), each
     * turning the stored text into the value and back.
     */
    class DocumentGroupLoaders(
        val groupStatusAdapter: ColumnAdapter<LocalDocumentGroupState, String>,
        val documentsAdapter: ColumnAdapter<List<DocInfo>, String>,
        val invitesAdapter: ColumnAdapter<List<LocalDocumentGroupFieldInvite>, String>,
        val freeformInvitesAdapter: ColumnAdapter<List<LocalDocumentGroupFreeFormInvite>, String>,
        val entityLabelsAdapter: ColumnAdapter<List<LocalEntityLabel>, String>)
}
