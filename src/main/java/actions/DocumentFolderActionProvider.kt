/*
 * Builds the ordered action menu for one document group as seen by the current user. provideForDG
 * takes the first loaded group from the consent service's update flow. It then loads the local
 * documents for the group's ids, reads the current user's email to decide ownership, and fetches
 * that user's signer statuses. These inputs feed the private predicates, which decide which
 * conditional actions appear and which items are selectable. Helpers that return null drop their
 * action from the final list.
 */
package actions

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.document8.DocumentListItem
import app.documents.DocumentLoader
import app.documents.DocumentStatus
import app.signers.SignerSource
import doc.storage.DocumentDao
import doc.storage.LocalDocument
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Builds the action menu for a document folder (DG) given the caller's permissions.
 */
class DocumentFolderActionProvider(
    private val documentService: ConsentService,
    private val documentLoader: DocumentLoader,
    private val documentDao: DocumentDao,
    private val signerSource: SignerSource
) {

    // ---------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------

    private val activeStatuses = setOf(
        DocumentStatus.SIGNED,
        DocumentStatus.EXPIRED,
        DocumentStatus.WAITING_FOR_ME,
        DocumentStatus.RECEIVED_AS_VIEW_ONLY,
        DocumentStatus.WAITING_FOR_OTHERS
    )

    // ---------------------------------------------------------------------
    // common predicates
    // ---------------------------------------------------------------------

    private fun isNewDocument(
        statuses: List<DocumentStatus>,
        isOwner: Boolean,
        group: DocumentListItem.DocumentGroup
    ) = statuses.isEmpty() && isOwner && group.inviteId == null

    /**
     * True only for exactly one status that is WAITING_FOR_ME or WAITING_FOR_UNKNOWN; for example,
     * [WAITING_FOR_ME, SIGNED] gives false.
     */
    private fun isWaitingForMe(statuses: List<DocumentStatus>) =
        statuses.size == 1 && (statuses.contains(DocumentStatus.WAITING_FOR_ME) ||
                statuses.contains(DocumentStatus.WAITING_FOR_UNKNOWN))

    /**
     * Documents whose fields are null are skipped by mapNotNull, so one document with any field is
     * enough; ownership and a null inviteId are also required.
     */
    private fun hasFields(
        docs: List<LocalDocument>,
        group: DocumentListItem.DocumentGroup,
        isOwner: Boolean
    ) = docs.mapNotNull { it.fields }.flatten().isNotEmpty()
            && isOwner && group.inviteId == null

    /**
     * A single active status is enough; an empty list gives false.
     */
    private fun hasActiveStatus(statuses: List<DocumentStatus>) =
        statuses.any { it in activeStatuses }

    /**
     * True only when SIGNED is the one and only status.
     */
    private fun isPureSignedDoc(statuses: List<DocumentStatus>) =
        statuses.size == 1 && statuses.contains(DocumentStatus.SIGNED)

    /**
     * Offered only to an owner of an uninvited group that has fields and no signer statuses yet;
     * otherwise null, which filterNotNull removes.
     */
    private fun editDocumentAction(
        statuses: List<DocumentStatus>,
        docs: List<LocalDocument>,
        group: DocumentListItem.DocumentGroup,
        isOwner: Boolean
    ) = if (hasFields(docs, group, isOwner) && isNewDocument(statuses, isOwner, group))
        ActionItem(ActionType.EDIT_DOCUMENT, true, false)
    else null

    /**
     * Lets the owner edit a group whose only status is SIGNED, as long as no invite exists.
     */
    private fun editSignedDocAction(
        statuses: List<DocumentStatus>,
        isOwner: Boolean,
        group: DocumentListItem.DocumentGroup
    ) = if (isPureSignedDoc(statuses) && isOwner && group.inviteId == null)
        ActionItem(ActionType.EDIT_DOCUMENT, true, false)
    else null

    /**
     * Never returns null, so the first menu slot is always filled. The order of branches matters:
     * SIGN wins over VIEW, and VIEW wins over EDIT. Example: a non-owner with [SIGNED] fails the
     * first branch and matches hasActiveStatus, giving VIEW. An owner with fields, no statuses and
     * no invite gets SIGN.
     */
    private fun signOrViewAction(
        statuses: List<DocumentStatus>,
        docs: List<LocalDocument>,
        group: DocumentListItem.DocumentGroup,
        isOwner: Boolean
    ) = when {
        (isWaitingForMe(statuses) || hasFields(docs, group, isOwner)) &&
                !(isPureSignedDoc(statuses) && isOwner && group.inviteId != null) ->
            ActionItem(ActionType.SIGN_DOCUMENT, true, true)

        // For example, [EXPIRED] or [WAITING_FOR_OTHERS] lands here.
        hasActiveStatus(statuses) -> ActionItem(ActionType.VIEW_DOCUMENT, true, true)
        else -> ActionItem(ActionType.EDIT_DOCUMENT, true, false)
    }

    // ---------------------------------------------------------------------
    // public API
    // ---------------------------------------------------------------------

    suspend fun provideForDG(folderId: String): List<ActionItem> {
        // Suspends until a Loaded result arrives; a failed result throws and aborts the whole
        // call.
        val group = permissionServiceDocumentGroup(folderId)

        // local metadata we need for the heuristics above
        val docIds = group.getDocuments().map { it.id }
        // These documents supply both the field check and the role names.
        val docs = documentDao.getDocumentsByIds(docIds)
        // distinct role names across all documents of the group
        val roles = docs.flatMap { it.fieldRoles }.map { it.name }.toSet()
        // Ownership is a plain string equality between this email and the group's ownerEmail.
        val email = documentLoader.load().email
        // Every predicate below depends on this flag.
        val isOwner = group.ownerEmail == email
        // statuses of the group for the current user
        val signers = signerSource
            .fetchSigners(group, email)

        // List order is menu order. INVITE_TO_SIGN and RENAME are selectable only for an owner
        // with no signer statuses; INVITE_TO_SIGN also needs a null inviteId. SIGNING_LINK needs
        // the owner, exactly one distinct role name across all documents, and no statuses.
        return listOf(
            signOrViewAction(signers, docs, group, isOwner),
            editSignedDocAction(signers, isOwner, group),
            /* ---------- Invite to sign ---------- */
            ActionItem(
                type    = ActionType.INVITE_TO_SIGN,
                selectable = isOwner && group.inviteId == null && signers.isEmpty(),
                enabled   = false
            ),
            ActionItem(ActionType.EMAIL_TO_COPY, true, false),
            /* ---------- Edit document ---------- */
            editDocumentAction(signers, docs, group, isOwner),
            ActionItem(ActionType.SHARE, true, false),
            ActionItem(ActionType.DOCUMENT_DETAILS, true, false),
            ActionItem(ActionType.DOWNLOAD, true, false),
            ActionItem(ActionType.EXPORT_TO_CLOUDS, true, false),
            ActionItem(ActionType.PRINT, true, false),
            /* ---------- Signing link ---------- */
            ActionItem(
                type          = ActionType.SIGNING_LINK,
                selectable    = isOwner && roles.size == 1 && signers.isEmpty(),
                enabled       = false
            ),
            ActionItem(ActionType.ARCHIVE, true, false),
            ActionItem(ActionType.DELETE, true, false, true),
            ActionItem(ActionType.DIVIDER, true, false),
            ActionItem(ActionType.MAKE_TEMPLATE, true, true),
            ActionItem(
                type          = ActionType.RENAME,
                selectable    = isOwner && signers.isEmpty(),
                enabled       = false
            ),
            ActionItem(ActionType.DUPLICATE, isOwner, true),
            ActionItem(ActionType.INVITES, true, true),
            ActionItem(ActionType.MOVE, true, false)
        ).filterNotNull()
    }


    /**
     * The folder id is passed as userId, and only metadata is requested, without a forced refresh.
     * Mapping through getOrThrow before filtering means an error emitted ahead of a Loaded result
     * throws. first() stops collecting after the first group.
     */
    private suspend fun permissionServiceDocumentGroup(folderId: String) =
        documentService.observeUpdates(
            userId = folderId,
            formats  = listOf(ExportFormat.METADATA),
            forceRefresh = false
        ).map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()
}
