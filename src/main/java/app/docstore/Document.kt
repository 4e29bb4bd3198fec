/*
 * Holds one stored document row and the column adapters that convert its structured parts to and
 * from text for SQLDelight. Ids, names, flags and Long timestamps map straight onto properties.
 * Every list and every nested settings object is kept in a single text column and converted by the
 * matching adapter in the nested loader class, through ColumnAdapter's decode and encode. That
 * loader's constructor takes all fourteen adapters, and none of them is optional. The data class
 * holds no logic of its own and relies on Kotlin's generated equality and copy.
 */
package app.docstore

import app.cash.sqldelight.ColumnAdapter
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel
import storage.entities.document.EventDto
import storage.entities.document.LocalDocumentFieldInvite
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalField
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerFieldInvite

/**
 * All group-related properties are nullable, and nothing here ties them together, so one can be
 * set while another is null. groupDocsAmount has no null case and must carry a number even when
 * groupId is null. Fields and tools are the only nullable lists, so a null there stays distinct
 * from an empty list. rawJson is a plain String that passes through no adapter.
 */
data class Document2(
    val id: String,
    val originatorUserId: String,
    val originatorEmail: String,
    val name: String,
    val thumbnailUrl: String,
    val pageCount: Long,
    val created: Long,
    val updated: Long,
    val versionTime: Long,
    val isTemplate: Boolean,
    val fieldInvites: List<LocalDocumentFieldInvite>,
    val viewerFieldInvites: List<LocalViewerFieldInvite>,
    val freeformInvites: List<LocalFreeFormInvite>,
    val fields: List<LocalField>?,
    val fieldValidators: List<LocalFieldValidator>,
    val tools: List<LocalTool>?,
    val fieldRoles: List<LocalRole>,
    val viewRoles: List<LocalRole>,
    val routingDetails: List<LocalRoutingDetails>,
    val parentFolderId: String?,
    val groupId: String?,
    val groupFieldInviteId: String?,
    val groupFreeformInviteId: String?,
    val groupName: String?,
    val groupStatus: LocalDocumentGroupState?,
    val groupDocsAmount: Long,
    val documentSettings: LocalDocumentSettings,
    val tags: List<EventDto>,
    val originatorOrganizationSettings: LocalOrganizationSettings,
    val entityLabels: List<LocalEntityLabel>,
    val isBlueprint: Boolean,
    val rawJson: String) {
    /**
     * Holds one column adapter per child collection or nested object, each turning the stored
     * text into the value and back. Fields and tools decode to non-null lists here even though the
     * document allows null for them (a NULL column is never handed to the adapter), and group
     * status likewise.
     */
    class DocumentLoaders(
        val fieldInvitesAdapter: ColumnAdapter<List<LocalDocumentFieldInvite>, String>,
        val viewerFieldInvitesAdapter: ColumnAdapter<List<LocalViewerFieldInvite>, String>,
        val freeformInvitesAdapter: ColumnAdapter<List<LocalFreeFormInvite>, String>,
        val fieldsAdapter: ColumnAdapter<List<LocalField>, String>,
        val fieldValidatorsAdapter: ColumnAdapter<List<LocalFieldValidator>, String>,
        val toolsAdapter: ColumnAdapter<List<LocalTool>, String>,
        val fieldRolesAdapter: ColumnAdapter<List<LocalRole>, String>,
        val viewRolesAdapter: ColumnAdapter<List<LocalRole>, String>,
        val routingDetailsAdapter: ColumnAdapter<List<LocalRoutingDetails>, String>,
        val groupStatusAdapter: ColumnAdapter<LocalDocumentGroupState, String>,
        val documentSettingsAdapter: ColumnAdapter<LocalDocumentSettings, String>,
        val tagsAdapter: ColumnAdapter<List<EventDto>, String>,
        val originatorOrganizationSettingsAdapter: ColumnAdapter<LocalOrganizationSettings, String>,
        val entityLabelsAdapter: ColumnAdapter<List<LocalEntityLabel>, String>)
}
