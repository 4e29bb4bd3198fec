package app.docstore

import storage.adapter.Result
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel
import storage.entities.document.EventDto
import storage.entities.document.LocalDocumentBelneZo
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalField
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerBelneZo

/**
 * Document row with its child collections already resolved. Only fields and tools are nullable
 * lists, so an absent value there is distinct from an empty one; every other list is always
 * present and may be empty. rawJson keeps the stored payload as text alongside the parsed values.
 */
data class Document(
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
    val fieldInvites: List<LocalDocumentBelneZo>,
    val viewerFieldInvites: List<LocalViewerBelneZo>,
    val freeformInvites: List<LocalFreeFormInvite>,
    val fields: List<LocalField>?,
    val fieldValidators: List<LocalFieldValidator>,
    val tools: List<LocalTool>?,
    val fieldRoles: List<LocalRole>,
    val viewRoles: List<LocalRole>,
    val routingDetails: List<LocalRoutingDetails>,
    val parentFolderID: String?,
    val groupID: String?,
    val groupBelneZoID: String?,
    val groupFreeformInviteID: String?,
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
     * Holds one Result per child collection or nested object, each either a value or an error
     * string, so a caller can see which part failed to load instead of one failure for the whole
     * document. Fields and tools load as non-null lists here even though the document allows null
     * for them, and group status loads as a value although the document's copy is nullable.
     */
    class DocumentLoaders(
        val fieldInvitesResult: Result<List<LocalDocumentBelneZo>, String>,
        val viewerFieldInvitesResult: Result<List<LocalViewerBelneZo>, String>,
        val freeformInvitesResult: Result<List<LocalFreeFormInvite>, String>,
        val fieldsResult: Result<List<LocalField>, String>,
        val fieldValidatorsResult: Result<List<LocalFieldValidator>, String>,
        val toolsResult: Result<List<LocalTool>, String>,
        val fieldRolesResult: Result<List<LocalRole>, String>,
        val viewRolesResult: Result<List<LocalRole>, String>,
        val routingDetailsResult: Result<List<LocalRoutingDetails>, String>,
        val groupStatusResult: Result<LocalDocumentGroupState, String>,
        val documentSettingsResult: Result<LocalDocumentSettings, String>,
        val tagsResult: Result<List<EventDto>, String>,
        val originatorOrganizationSettingsResult: Result<LocalOrganizationSettings, String>,
        val entityLabelsResult: Result<List<LocalEntityLabel>, String>)
}
