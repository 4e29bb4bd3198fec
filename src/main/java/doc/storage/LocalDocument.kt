/*
 * Holds one document's stored state as a single immutable value: its identity and timestamps, page
 * count, invites, fields, roles, routing, group membership, settings, tags and labels, and the raw
 * JSON text kept alongside them. It only holds data and has no behaviour of its own.
 */
package doc.storage

import mz.LocalDocumentGroupState
import mz.LocalEntityLabel
import storage.entities.document.EventDto
import storage.entities.document.LocalDropdownOption
import storage.entities.document.LocalField
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalDocumentFieldInvite
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerFieldInvite

/**
 * As a data class, equality, hashCode and copy cover every constructor property, rawJson included,
 * so two documents that differ only in their JSON text compare unequal. Unlike the other lists,
 * fields and tools may be null. Only dropdownOptions has a default, an empty list when it is
 * omitted.
 */
data class LocalDocument(
    val id: String,
    val originatorUserId: String,
    val originatorEmail: String,
    val name: String,
    val thumbnailUrl: String,
    val pageCount: Int,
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
    val parentFolderID: String?,
    val groupID: String?,
    val groupFieldInviteId: String?,
    val groupFreeformInviteId: String?,
    val groupName: String?,
    val groupState: LocalDocumentGroupState?,
    val groupDocsAmount: Int,
    val documentSettings: LocalDocumentSettings,
    val tags: List<EventDto>,
    val originatorOrganizationSettings: LocalOrganizationSettings,
    val entityLabels: List<LocalEntityLabel>,
    val isBlueprint: Boolean,
    val rawJson: String,
    val dropdownOptions: List<LocalDropdownOption> = emptyList(),
)
