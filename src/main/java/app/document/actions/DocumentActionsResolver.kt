/*
 * Works out which editor-opening reasons apply to a request and saves them, with the caller's
 * timestamp, through actionProvider.savePermissions. resolveActions chooses a loader based on the
 * request's subtype. Each loader reads the document from documentRepository and the user from
 * userRepository, then turns their flags into a list of EditorOpenReason values. Some loaders then
 * add a fixed reason on top. Finally the marker for request.type is appended, and the Single is
 * flattened into a Completable, so nothing runs until that Completable is subscribed.
 */
package app.document.actions

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.user.User
import app.documents4.FolderType
import editor.feature.EditorOpenReason
import io.reactivex.Single
import app.document.actions.NotificationTarget as ActionRequest
import app.document.actions.TargetKind as ActionSource
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.selection.SelectionState
import app.session2.UserRepository
import ui.ActionSetTransformer

class DocumentActionsResolver
  constructor(
    private val documentRepository: DocumentRepository,
    private val userRepository: UserRepository,
    private val actionProvider: ActionSetTransformer
  ) {

  // The when is used as an expression, so every request subtype must produce a Single of reasons.
  // Subtypes that read items.first() need a non-empty list, because first() throws on an empty
  // one. For example, a FlaggedFolderTarget with flag true and no selection gives ADD_FIELDS,
  // ADD_TOOLS, MERGED_GROUP and EDITING_FROM_QUICK_INVITE, plus any document-dependent reasons.
  // The source marker is then added to the end.
  fun resolveActions(timestamp: Long, request: ActionRequest) =
    when (request) {
      is ActionRequest.NamedItemTarget -> loadFormActions(request.name, request.selection)
      is ActionRequest.FolderListTarget ->
        loadDocumentActions(
          request.items.first().value,
          request.flag,
          request.selection
        )
      is ActionRequest.FlaggedFolderTarget ->
        loadInviteActions(request.items.first().value, request.flag)
      is ActionRequest.FolderOnlyTarget ->
        loadEditingActions(request.items.first().value, request.flag)
      is ActionRequest.NamedFolderTarget -> loadCreateActions(request.name, request.options)
      is ActionRequest.TypedTarget ->
        loadMergedGroupActions(
          request.items,
          request.flag,
          request.notify
        )

      is ActionRequest.StringFolderTarget -> loadKioskActions(request.name)
      is ActionRequest.TypedNamedTarget -> loadLocalActions(request.name)
      is ActionRequest.DeepLinkTarget ->
        loadDeepLinkActions(request.name, request.flag)
      is ActionRequest.DeepLinkDataTarget ->
        loadTemplateActions(request.name, request.flag)
      is ActionRequest.TypedListTarget -> loadMergedGroupFilterActions(request.items.first().value)
    }
      .map { request.type.plusAction(it) }
      .flatMapCompletable { actionList -> actionProvider.savePermissions(actionList, timestamp) }

  private fun loadDocumentActions(
    documentId: String,
    merged: Boolean,
    state: SelectionState?
  ) = loadUserActions(documentId, merged, state)

  // The merged flag is fixed at false here, so this path never adds MERGED_GROUP.
  private fun loadFormActions(
    documentId: String,
    state: SelectionState?
  ) = loadUserActions(documentId, false, state).map { it + EditorOpenReason.CREATE_DOCUMENT }

  private fun loadInviteActions(
    documentId: String,
    merged: Boolean
  ) =
    loadUserActions(documentId, merged).map { it + EditorOpenReason.EDITING_FROM_QUICK_INVITE }

  private fun loadEditingActions(
    documentId: String,
    merged: Boolean
  ) =
    loadUserActions(documentId, merged).map { it + EditorOpenReason.EDITING_DURING_INVITE }

  // The kiosk path uses the signer-oriented loader rather than loadUserActions, and then adds
  // KIOSK.
  private fun loadKioskActions(
    folderId: String
  ) = loadDocumentByFolder(folderId).map { it + EditorOpenReason.KIOSK }

  // State is non-null here, so the base list comes from the ActiveState or IdleState branch,
  // unless it is some other SelectionState.
  private fun loadCreateActions(
    documentId: String,
    state: SelectionState
  ) =
    loadUserActions(documentId, false, state).map {
      it + listOf(EditorOpenReason.CREATE_DOCUMENT, EditorOpenReason.SAMPLE)
    }

  // templateLimited is false, so the result holds at most SHOW_FIELDS followed by MERGED_GROUP.
  private fun loadMergedGroupFilterActions(documentId: String) =
      loadSignedActions(documentId, false)
        .map { it + EditorOpenReason.MERGED_GROUP }

  private fun loadLocalActions(
    documentId: String
  ) = loadDocumentByFolder(documentId)

  // This method is public, unlike the other loaders. DEEP_LINK is always added after the
  // document's own reasons, and GUEST_USER is added only when isGuestUser is true.
  fun loadDeepLinkActions(
    documentId: String,
    isGuestUser: Boolean
  ): Single<List<EditorOpenReason>> =
    loadDocumentByFolder(documentId).map { actions ->
      actions.toMutableList().apply {
        add(EditorOpenReason.DEEP_LINK)
        if (isGuestUser) add(EditorOpenReason.GUEST_USER)
      }
    }

  // This chains three lookups: the document, then the user, then the folder type for the
  // document's folderId. The reasons are built only once all three have resolved.
  private fun loadSignedActions(documentId: String, templateLimited: Boolean): Single<List<EditorOpenReason>> =
    documentRepository.findDocument(documentId)
      .map(DocumentLocal::getRaw)
      .flatMap { document ->
        userRepository.getUserOrDefault().flatMap { user ->
          FolderTypes.getFolderTypeById(document.folderId).map { type ->
            val senderMine = user.primaryEmail == document.ownerEmail
            val waitingForOthers = document.isWaitingForOthers(user.primaryEmail)
            val signedByMe = document.isSigned(user.primaryEmail)
            val archivedDocument = type == FolderType.ARCHIVE
            val result = mutableListOf<EditorOpenReason>()
            // && binds tighter than ||, so this means (sender is me and waiting for others) or
            // (archived and not signed by me). For example, an archived document the user already
            // signed, sent by someone else, gets no SHOW_FIELDS.
            if (senderMine && waitingForOthers || archivedDocument && signedByMe.not()) {
              result.add(EditorOpenReason.SHOW_FIELDS)
            }
            // When templateLimited is set, LIMITED_SCOPE and DEEP_LINK are added even if
            // SHOW_FIELDS was not.
            if (templateLimited) {
              result.addAll(listOf(EditorOpenReason.LIMITED_SCOPE, EditorOpenReason.DEEP_LINK))
            }
            result
          }
        }
      }

  private fun loadTemplateActions(documentId: String, templateLimited: Boolean) =
    loadSignedActions(documentId, templateLimited)

  private fun loadMergedGroupActions(
    documentIds: List<DocumentId>,
    isGuestUser: Boolean,
    onlyFillFields: Boolean
  ): Single<List<EditorOpenReason>> {
    // All ids are looked up in a single repository call. The value strings are copied into an
    // ArrayList before being passed.
    val documents = documentRepository.findByIds(ArrayList(documentIds.map { it.value }))

    return documents
      .flatMap { docs ->
        val documentsRaw = docs.map(DocumentLocal::getRaw)
        userRepository.getUserOrDefault().map { user ->
          val paidByMe = documentsRaw.any { it.hasPayment(user.primaryEmail) }
          mutableListOf<EditorOpenReason>().apply {
            add(EditorOpenReason.MERGED_GROUP)
            if (isGuestUser) add(EditorOpenReason.GUEST_USER)
            // Exactly one mode is chosen: FILL_FIELDS when only filling fields, otherwise
            // FREE_FORM together with ADD_TOOLS.
            if (onlyFillFields) {
              add(EditorOpenReason.FILL_FIELDS)
            } else {
              add(EditorOpenReason.FREE_FORM)
              add(EditorOpenReason.ADD_TOOLS)
            }
            if (paidByMe) add(EditorOpenReason.PAYMENT)
          }.distinct()
        }
      }
  }

  // state defaults to null, which selects the else branch with ADD_FIELDS and ADD_TOOLS.
  // firstOrError turns the user stream into a Single of its first item, and it errors if the
  // stream completes empty.
  private fun loadUserActions(
    documentId: String,
    merged: Boolean,
    state: SelectionState? = null
  ): Single<List<EditorOpenReason>> {
    return documentRepository.findDocument(documentId)
      .map(DocumentLocal::getRaw)
      .flatMap { document ->
        userRepository.loadUserWithDefault()
          .map { user: User ->
            mutableListOf<EditorOpenReason>().apply {
              // The base list depends on the selection. ActiveState gives ADD_TOOLS and MY_SELF.
              // IdleState gives ADD_TOOLS, ADD_FIELDS and MY_SELF_AND_OTHERS. Any other case,
              // including null, gives ADD_FIELDS and ADD_TOOLS.
              when (state) {
                is SelectionState.ActiveState -> addAll(listOf(EditorOpenReason.ADD_TOOLS, EditorOpenReason.MY_SELF))
                is SelectionState.IdleState -> addAll(
                  listOf(
                    EditorOpenReason.ADD_TOOLS,
                    EditorOpenReason.ADD_FIELDS,
                    EditorOpenReason.MY_SELF_AND_OTHERS
                  )
                )
                else -> addAll(listOf(EditorOpenReason.ADD_FIELDS, EditorOpenReason.ADD_TOOLS))
              }
              if (document.template) add(EditorOpenReason.TEMPLATE)
              // This removal runs after the base list is built, so ADD_FIELDS is dropped when the
              // user signed a document that has field invites. For ActiveState it has no effect,
              // because ADD_FIELDS was never added.
              if (document.isSigned(user.primaryEmail) && document.hasFieldInvites()) {
                remove(EditorOpenReason.ADD_FIELDS)
              }
              // Both conditions must hold: the user may edit signed documents, and the document is
              // being edited after being signed.
              if (user.isAllowedToEditSignedDocument() &&
                document.isEditingAfterBeingSigned(user.primaryEmail)) {
                add(EditorOpenReason.EDITING_OF_SIGNED)
              }
              if (document.isEditingAfterSelfSigned(user.primaryEmail)) {
                add(EditorOpenReason.EDITING_AFTER_SELF_SIGNING)
              }
              if (merged) add(EditorOpenReason.MERGED_GROUP)
            }
          }
          .firstOrError()
      }
  }

  // The reasons depend on what the current user may do with the document: decline, forward, pay,
  // sign in person, use a draft, or sign. Each flag is checked against the user's primaryEmail.
  private fun loadDocumentByFolder(
    documentId: String
  ): Single<List<EditorOpenReason>> {
    return documentRepository.findDocument(documentId)
      .map(DocumentLocal::getRaw)
      .flatMap { document ->
        userRepository.loadUserWithDefault()
          .map { user: User ->
            val declinable = document.isDeclineAllowed(user.primaryEmail)
            val forwardable = document.isForwardingAllowed(user.primaryEmail)
            val freeForm = document.isInFreeFormMode(user.primaryEmail)
            val paymentPhase = document.hasPayment(user.primaryEmail)
            val personSigning = document.isInPersonSigning(user.primaryEmail)
            val draft = document.isDraftAvailable(user.primaryEmail)
            val bySigner = document.isDocumentCanBeSignedBySigner(user.primaryEmail)
            val isTemplate = document.template
            mutableListOf<EditorOpenReason>().apply {
              if (declinable) add(EditorOpenReason.DECLINE)
              if (forwardable) add(EditorOpenReason.FORWARD)
              // Exactly one editing mode is added: FREE_FORM plus ADD_TOOLS, or FILL_FIELDS
              // otherwise.
              if (freeForm) {
                add(EditorOpenReason.FREE_FORM)
                add(EditorOpenReason.ADD_TOOLS)
              } else {
                add(EditorOpenReason.FILL_FIELDS)
              }
              if (paymentPhase) add(EditorOpenReason.PAYMENT)
              if (personSigning) add(EditorOpenReason.IN_PERSON_SIGNING)
              if (draft) add(EditorOpenReason.DRAFT)
              if (bySigner) add(EditorOpenReason.SIGNING_OF_SIGNED)
              if (isTemplate) add(EditorOpenReason.TEMPLATE)
            }
          }
          .firstOrError()
      }
  }

  // Appends the marker for where the request came from.
  private fun ActionSource.plusAction(
    list: List<EditorOpenReason>
  ): List<EditorOpenReason> {
    // Each ActionSource maps to exactly one SOURCE_ marker, and the when lists all three values.
    val open = when (this) {
      ActionSource.DEEP_LINK -> EditorOpenReason.SOURCE_DEEP_LINK
      ActionSource.PUSH -> EditorOpenReason.SOURCE_PUSH
      ActionSource.FOLDER -> EditorOpenReason.SOURCE_FOLDER
    }
    // The marker is appended last, so it is always the final element, even if the list already
    // contains it.
    return (list + open)
  }
}
