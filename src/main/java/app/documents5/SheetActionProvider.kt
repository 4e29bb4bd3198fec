/*
 * Builds the lists of sheet items (DefaultAction, AlertAction, DividerAction, ToggleItem) for
 * folders, pages, signing, cloud export, uploads, document groups and single documents. Most
 * public methods wrap a list in an Observable or Single: fromCallable builds it on subscription,
 * while just builds it when the method is called. actionsFor routes a document by folder and
 * template status to one private builder. The per-document path zips the local user with
 * ActionOptionsProvider options and then rewrites slots in the list. Feature flags read at build
 * time add or drop the offline toggle, pick the invite action and choose the trash list, and
 * function objects passed to map reshape the results.
 */
package app.documents5

import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import app.documents4.FolderType
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.picker.AlertAction
import app.picker.DefaultAction
import app.picker.DividerAction
import app.picker.SheetAction2
import app.picker.ToggleItem
import app.session2.SyncMode
import app.session2.UserRepository
import app.transfer.CloudProvider
import app.util2.observableJust
import app.util2.ioSingle as singleFromCallableIoMain
import com.google.gson.Gson
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.d_groups.Action
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.document.fields.SignFillingMode
import com.meltadex.network.responses.user.User
import app.action.ActionType as CommonAction
import document3.DocumentContent
import io.reactivex.Observable
import io.reactivex.Single
import flags.RemoveModalsForSelfSignersFlag
import flags.SimplifyInvitesChoiceFlag
import com.meltadex.app.actions.SheetAction as AddSignatureAction

/**
 * gson parses DocumentContent.jsonData for the invite checks. userRepository and
 * actionOptionsProvider feed the document and template builders. documentRepository is read only
 * by signActions, and actionRepository only by repositoryActionsFor.
 */
class SheetActionProvider(
    private val gson: Gson,
    private val userRepository: UserRepository,
    private val documentRepository: DocumentRepository,
    private val actionOptionsProvider: ActionOptionsProvider,
    private val actionRepository: DocumentGroupActionProvider
) {

    /**
     * Chosen once per instance: with SimplifyInvitesChoiceFlag on, template and document lists get
     * INVITE_TO_SIGN, otherwise INVITE_TO_SIGN_NEW. A flag change after construction does not
     * reach an existing provider.
     */
    private val inviteAction =
        if (SimplifyInvitesChoiceFlag.isEnabled())
            SheetAction.INVITE_TO_SIGN else SheetAction.INVITE_TO_SIGN_NEW

    /**
     * The fixed folder list (open, rename, delete as an alert) is built inside the ioSingle
     * callable, so a new list is made for each subscriber.
     */
    fun folderActions(): Single<List<SheetAction2>> {
        return singleFromCallableIoMain {
            arrayListOf(
                DefaultAction(SheetAction.OPEN_FOLDER),
                DefaultAction(SheetAction.RENAME),
                AlertAction(CommonAction.DELETE)
            )
        }
    }

    fun addPageActions(): Observable<List<SheetAction2>> {
        return Observable.just(
            arrayListOf(
                DefaultAction(CommonAction.CAMERA),
                DefaultAction(CommonAction.LOAD_FROM_GALLERY)
            )
        )
    }

    /**
     * The returned items depend on whether the stored document demands a drawn signature.
     * SignFillingActionsSource then turns that flag into the list for the requested Sign kind.
     */
    fun signActions(
        sign: Sign,
        signFillingModes: List<SignFillingMode>,
        hasDrawnSignatures: Boolean,
        documentId: String?
    ): Observable<List<SheetAction2>> {
        // A null or blank documentId skips the repository and emits false, so callers without a
        // document id still get the mode-based actions.
        val isSignatureRequiredToBeDrawn = if (!documentId.isNullOrBlank()) {
            documentRepository.findDocument(documentId).toObservable().map(DocumentLocal::getRaw)
                .map(Document::isSignatureRequiredToBeDrawn)
        } else {
            Observable.just(false)
        }
        // hasDrawnSignatures is handed on in the isTeamSetting slot of the add*Actions helpers.
        // When it is true, the gallery and camera entries for UPLOADING are left out.
        val actions = SignFillingActionsSource(sign, signFillingModes, hasDrawnSignatures)
        return isSignatureRequiredToBeDrawn.map(actions)
    }

    /**
     * A plain list with no stream wrapper; each provider item is created with enableTint set to
     * false.
     */
    fun cloudActions(): ArrayList<out SheetAction2> = arrayListOf(
        DefaultAction(CloudProvider.GOOGLE_DRIVE, enableTint = false),
        DefaultAction(CloudProvider.DROPBOX, enableTint = false),
        DefaultAction(CloudProvider.ONE_DRIVE, enableTint = false),
        DefaultAction(CloudProvider.BOX, enableTint = false)
    )

    /**
     * fromCallable defers building the one-item gallery list until subscription.
     */
    fun galleryActionsSingle(): Observable<List<SheetAction2>> {
        return Observable.fromCallable { galleryActions() }
    }

    fun documentGroupActionsSingleFor(action: Action): Observable<List<SheetAction2>> {
        return Observable.fromCallable { documentGroupActions(action) }
    }

    /**
     * ROTATE_ALL_PAGES stays in the list but is disabled when isMultiplePages is false, so a
     * single-page document still shows both entries.
     */
    fun rotateActions(isMultiplePages: Boolean): Observable<List<SheetAction2>> {
        return Observable.just(
            arrayListOf(
                DefaultAction(SheetAction.ROTATE_SINGLE_PAGE),
                DefaultAction(SheetAction.ROTATE_ALL_PAGES, isEnabled = isMultiplePages)
            )
        )
    }

    fun templateMakeActions(): Observable<List<SheetAction2>> {
        return Observable.fromCallable { templateActions() }
    }

    fun uploadActionsSingle(): Observable<List<SheetAction2>> {
        return Observable.fromCallable { uploadActions() }
    }

    /**
     * Emits a Pair: the first element holds the regular items and the second is a separate alert
     * item, chosen by locationActions from the folder.
     */
    fun archiveActionsFlow(folderType: FolderType): Observable<Pair<ArrayList<SheetAction2>, SheetAction2>> {
        return Observable.fromCallable { locationActions(folderType) }
    }

    /**
     * Entry point for a document's menu. The first matching branch wins.
     */
    fun actionsFor(
        document: DocumentContent,
        currentFolder: FolderType
    ): Single<List<SheetAction2>> {
        return when {
            // Team documents are checked before isTemplate, so a template inside TEAM_DOCUMENTS
            // gets the team document list and not template actions. This branch also skips
            // withFieldInviteCheck.
            currentFolder == FolderType.TEAM_DOCUMENTS ->
                teamDocumentActions(document, currentFolder)
            currentFolder == FolderType.TRASH_BIN ->
                trashBinList()
            // Archive entries are built synchronously and wrapped by observableJust.
            currentFolder == FolderType.ARCHIVE ->
                observableJust(documentGroupSource(document, currentFolder))
            document.isTemplate ->
                templateActionsFor(document, currentFolder == FolderType.TEAM_TEMPLATES)
            else -> {
                val singleDocumentActions = documentActions(document, currentFolder)
                withFieldInviteCheck(singleDocumentActions, document)
            }
        }
    }

    fun repositoryActionsFor(
        document: DocumentContent,
        currentFolder: FolderType
    ): Single<List<SheetAction2>> {
        return actionRepository.provideActions(document, currentFolder)
    }

    /**
     * Waits for the options loaded for the document id. SIGN_TEMPLATE is gated on canEdit, while
     * OPEN_IN_EDITOR needs both ownership and canEdit.
     */
    private fun templateActionsFor(
        document: DocumentContent,
        isTeamDocument: Boolean
    ): Single<List<SheetAction2>> {
        val documentId = DocumentId.validate(document.id)
        return actionOptionsProvider.loadOptions(documentId).map { data ->
            arrayListOf<SheetAction2>(
                DefaultAction(SheetAction.SIGN_TEMPLATE, data.canEdit),
                DefaultAction(SheetAction.OPEN_IN_EDITOR, isTemplateEditable(document) && data.canEdit),
                DefaultAction(inviteAction),
                DefaultAction(SheetAction.SIGNING_LINK, isDuplicable(document)),
                DefaultAction(SheetAction.KIOSK_MODE),
                AlertAction(CommonAction.DELETE, isEnabled = isSelfEditable(document)),
                DividerAction(SheetAction.DIVIDER)
            ).apply {
                // The offline toggle and its divider appear only when DocSyncConfig is off and the
                // template is not a team one (isTeamDocument comes from the TEAM_TEMPLATES check
                // in actionsFor).
                if (!DocSyncConfig.isEnabled() && !isTeamDocument) {
                    add(ToggleItem(SheetAction.MAKE_AVAILABLE_OFFLINE, toggled = document.availableOffline))
                    add(DividerAction(SheetAction.DIVIDER))
                }
                add(DefaultAction(SheetAction.MOVE, isEnabled = isMovable(document)))
                add(DefaultAction(SheetAction.RENAME, isEnabled = isRenameable(document)))
            }
        }
    }

    /**
     * Archive-folder list. Because actionsFor only calls it with ARCHIVE, isEditableInLocation
     * returns true and MOVE is always enabled here.
     */
    private fun documentGroupSource(
        document: DocumentContent,
        currentFolder: FolderType
    ): List<SheetAction2> {
        val editableInLocation = isEditableInLocation(document, currentFolder)
        return arrayListOf<SheetAction2>(
            DefaultAction(SheetAction.VIEW_DOCUMENT),
            DefaultAction(SheetAction.EMAIL_TO_COPY),
            DefaultAction(SheetAction.UN_ARCHIVE),
            DefaultAction(SheetAction.MOVE, isEnabled = editableInLocation),
            DefaultAction(SheetAction.PRINT),
            AlertAction(CommonAction.DELETE),
            DividerAction(SheetAction.DIVIDER)
        ).apply {
            // The divider after the toggle is added in the same block. OfflineActionsMapper relies
            // on that pairing when it removes both.
            if (!DocSyncConfig.isEnabled()) {
                add(ToggleItem(SheetAction.MAKE_AVAILABLE_OFFLINE, toggled = document.availableOffline))
                add(DividerAction(SheetAction.DIVIDER))
            }
            add(DefaultAction(SheetAction.RENAME, isEnabled = isRenameable(document)))
            add(DefaultAction(SheetAction.DUPLICATE, isEnabled = document.isMyDocument))
        }
    }

    /**
     * Zips the first locally fetched user with the edit options, so the list is built only after
     * both emit. Either source failing fails the Single.
     */
    private fun documentActions(
        document: DocumentContent,
        currentFolder: FolderType
    ): Single<List<SheetAction2>> {
        return Single.zip(
            userRepository.loadUser(SyncMode.FetchLocal).firstOrError(),
            actionOptionsProvider.loadOptions(DocumentId.validate(document.id))
        ) { user: User, options ->
            val editorAction = DefaultAction(SheetAction.OPEN_IN_EDITOR, options.canEdit)
            val editableInLocation = isEditableInLocation(document, currentFolder)
            // Base order: editor, invite, email copy, share, download, export, print, signing
            // link, archive, delete, divider. Index 0 always holds editorAction, so openIndex
            // below is 0.
            val actions = arrayListOf<SheetAction2>(
                editorAction,
                DefaultAction(inviteAction, document.isInviteable()),
                DefaultAction(SheetAction.EMAIL_TO_COPY),
                DefaultAction(SheetAction.SHARE),
                DefaultAction(SheetAction.DOWNLOAD),
                DefaultAction(SheetAction.EXPORT_TO_CLOUDS),
                DefaultAction(SheetAction.PRINT),
                DefaultAction(SheetAction.SIGNING_LINK, isInvitable(document)),
                DefaultAction(SheetAction.ARCHIVE),
                AlertAction(CommonAction.DELETE),
                DividerAction(SheetAction.DIVIDER)
            )
            // When DocSyncConfig is off, the toggle and a second divider sit between the base
            // items and the trailing items.
            if (!DocSyncConfig.isEnabled()) {
                actions.add(ToggleItem(SheetAction.MAKE_AVAILABLE_OFFLINE, toggled = document.availableOffline))
                actions.add(DividerAction(SheetAction.DIVIDER))
            }
            actions.add(DefaultAction(SheetAction.MAKE_TEMPLATE, (document.isMyDocument && !document.isTemplate)))
            actions.add(DefaultAction(SheetAction.RENAME, isRenameable(document)))
            actions.add(DefaultAction(SheetAction.DUPLICATE, document.isMyDocument))
            actions.add(DefaultAction(SheetAction.INVITES, document.hasUnfulfilledEmails()))
            actions.add(DefaultAction(SheetAction.MOVE, editableInLocation))

            // Slot 0 is rewritten by status. A waiting or locked document shows SIGN_DOCUMENT.
            // Otherwise, a signed document, one waiting for the user to view, a notarized one, or
            // a group document the user does not own shows VIEW_DOCUMENT. Here && binds tighter
            // than ||, so documentGroup only counts together with not-mine.
            val openIndex = actions.indexOfFirst { it.action == SheetAction.OPEN_IN_EDITOR }
            if (document.isWaitingOrLocked()) {
                actions[openIndex] = DefaultAction(SheetAction.SIGN_DOCUMENT, options.canEdit)
            } else if (document.isSigned() || document.isWaitingForMeToView() ||
                document.documentGroup != null && !document.isMyDocument || document.isNotarized
            ) {
                actions[openIndex] = DefaultAction(SheetAction.VIEW_DOCUMENT)
            }
            // For an owned waiting or locked document, the editor is inserted at index 3. Example:
            // SIGN_DOCUMENT, invite, email copy, editor, share.
            if (document.isWaitingOrLocked() && document.isMyDocument) {
                actions.add(3, editorAction)
            }
            if (document.isSigned() && document.isMyDocument && document.fieldInvites.isNotEmpty()) {
                actions[openIndex] = DefaultAction(SheetAction.VIEW_DOCUMENT)
            }
            // For a signed, owned document with no field invites and no fulfillers, slot 0 is
            // already VIEW_DOCUMENT, and the editor is inserted right after it at index 1.
            if (document.isSigned() && document.isMyDocument && document.fieldInvites.isEmpty() &&
                !document.fieldsHaveFulfillers
            ) {
                actions.add(openIndex + 1, editorAction)
            }
            // The opposite case for signed, owned documents: it needs invites or fulfillers plus
            // permission from the user or the document. Nothing was inserted, so slot 1 still
            // holds the invite action, and it is overwritten by the editor.
            if ((user.isAllowedToEditSignedDocument() || document.canBeEditedWhileSigned) && document.isSigned() &&
                document.isMyDocument && (document.fieldInvites.isNotEmpty() || document.fieldsHaveFulfillers)
            ) {
                actions[openIndex] = DefaultAction(SheetAction.VIEW_DOCUMENT)
                actions[openIndex + 1] = editorAction
            }
            // the editor action may have been inserted more than once, keep each item once
            actions.toSet().toList()
        }
    }

    /**
     * The loaded user is ignored; it only gates the build. An empty user stream makes firstOrError
     * fail the whole Single with NoSuchElementException.
     */
    private fun teamDocumentActions(document: DocumentContent, currentFolder: FolderType):
            Single<List<SheetAction2>> {
        return userRepository.loadUser().firstOrError().flatMap { _: User ->
            documentActions(document, currentFolder).map {
                OfflineActionsMapper(document).invoke(it)
            }
        }
    }

    /**
     * Picked by the group action's status and type. Example: status "created" with action "sign"
     * gives change-expiration and DOCUMENT_GROUP_ALRATEC. Status "pending" and every other
     * unmatched case both give the same three items.
     */
    private fun documentGroupActions(action: Action): List<SheetAction2> =
        if (action.status == "created" && action.action == "view")
            arrayListOf(
                DefaultAction(SheetAction.DOCUMENT_GROUP_ALRATEC),
            ) else
            if (action.status == "created" && action.action == "sign")
                arrayListOf(
                    DefaultAction(SheetAction.DOCUMENT_GROUP_CHANGE_EXPIRATION),
                    DefaultAction(SheetAction.DOCUMENT_GROUP_ALRATEC),
                ) else
                if (action.status == "pending")
                    arrayListOf(
                        DefaultAction(SheetAction.DOCUMENT_GROUP_RESEND_INVITE_EMAIL),
                        DefaultAction(SheetAction.DOCUMENT_GROUP_CHANGE_EXPIRATION),
                        DefaultAction(SheetAction.DOCUMENT_GROUP_ALRATEC)
                    )
                else arrayListOf(
                    DefaultAction(SheetAction.DOCUMENT_GROUP_RESEND_INVITE_EMAIL),
                    DefaultAction(SheetAction.DOCUMENT_GROUP_CHANGE_EXPIRATION),
                    DefaultAction(SheetAction.DOCUMENT_GROUP_ALRATEC),
                )

    private fun templateActions(): List<SheetAction2> {
        val actions = arrayListOf<SheetAction2>(
            DefaultAction(SheetAction.MAKE_TEMPLATE)
        )
        return actions
    }

    /**
     * With SdlSyncConfig on, the trash list gains a plain RESTORE ahead of RESTORE_TO. Both
     * variants end with the permanent-delete alert.
     */
    private fun trashBinList(): Single<List<SheetAction2>> =
        singleFromCallableIoMain { if (SdlSyncConfig.isEnabled()) arrayListOf(
            DefaultAction(SheetAction.RESTORE),
            DefaultAction(SheetAction.RESTORE_TO),
            AlertAction(SheetAction.DELETE_PERMANENTLY)
        ) else arrayListOf(DefaultAction(SheetAction.RESTORE_TO), AlertAction(SheetAction.DELETE_PERMANENTLY)) }

    private fun galleryActions(): List<SheetAction2> {
        return listOf(DefaultAction(CommonAction.LOAD_FROM_GALLERY))
    }

    private fun uploadActions(): List<SheetAction2> {
        return listOf(DefaultAction(CommonAction.CAMERA), DefaultAction(CommonAction.LOAD_FROM_GALLERY))
    }

    /**
     * DOCUMENTS and ARCHIVE enable EMAIL_TO_COPY. Any other non-trash folder gets the same items
     * with it disabled.
     */
    private fun locationActions(currentFolder: FolderType): Pair<ArrayList<SheetAction2>, SheetAction2> =
        when (currentFolder) {
            FolderType.TRASH_BIN -> trashBinActions()
            FolderType.DOCUMENTS, FolderType.ARCHIVE ->
                archiveActions(isDocumentsFolder = true)
            else -> archiveActions(isDocumentsFolder = false)
        }

    /**
     * In trash, the pair holds RESTORE as its only regular item, with permanent delete as the
     * separate alert.
     */
    private fun trashBinActions(): Pair<ArrayList<SheetAction2>, SheetAction2> = Pair(
        arrayListOf(
            DefaultAction(SheetAction.RESTORE)
        ),
        AlertAction(SheetAction.DELETE_PERMANENTLY))

    private fun archiveActions(isDocumentsFolder: Boolean): Pair<ArrayList<SheetAction2>, SheetAction2> =
        Pair(arrayListOf(
            DefaultAction(SheetAction.EMAIL_TO_COPY, isEnabled = isDocumentsFolder),
            DefaultAction(SheetAction.MOVE)
        ), AlertAction(CommonAction.DELETE))

    /**
     * This helper and the three after it all reduce to ownership, so delete, signing link, move
     * and template editing are enabled only for the user's own documents.
     */
    private fun isSelfEditable(document: DocumentContent): Boolean {
        return document.isMyDocument
    }

    private fun isDuplicable(document: DocumentContent): Boolean {
        return document.isMyDocument
    }

    private fun isMovable(document: DocumentContent): Boolean {
        return document.isMyDocument
    }

    private fun isTemplateEditable(document: DocumentContent): Boolean {
        return document.isMyDocument
    }

    /**
     * Requires no signing status, ownership, and a null or empty group id. A null documentGroup
     * makes the safe call yield null, which counts as empty.
     */
    private fun isRenameable(document: DocumentContent): Boolean {
        return document.hasNoSigningStatus()
                && document.isMyDocument
                && document.documentGroup?.docGroupId.isNullOrEmpty()
    }

    /**
     * Ownership limits editing only in the two team folders. Every other folder returns true.
     */
    private fun isEditableInLocation(document: DocumentContent, folderType: FolderType) =
        if (folderType == FolderType.TEAM_TEMPLATES || folderType == FolderType.TEAM_DOCUMENTS)
            document.isMyDocument else true

    /**
     * When drawing is required, only the drawn entry is added, whatever the modes. Otherwise modes
     * are handled in list order, so [TYPING, UPLOADING] without team setting gives typed, gallery,
     * camera. Repeated modes add repeated entries, and an empty list adds nothing.
     */
    private fun addSignatureActions(
        actions: MutableList<SheetAction2>,
        availableSignatureModes: List<SignFillingMode>,
        isTeamSetting: Boolean,
        isDrawingRequired: Boolean
    ) {
        if (isDrawingRequired) {
            actions.add(DefaultAction(AddSignatureAction.ADD_NEW_DRAWN_SIGNATURE))
        } else {
            for (mode in availableSignatureModes) {
                when (mode) {
                    SignFillingMode.DRAWING -> actions.add(
                        DefaultAction(AddSignatureAction.ADD_NEW_DRAWN_SIGNATURE)
                    )
                    SignFillingMode.TYPING -> actions.add(
                        DefaultAction(AddSignatureAction.ADD_NEW_TYPED_SIGNATURE)
                    )
                    // Upload adds two entries, gallery before camera, and is skipped entirely when
                    // isTeamSetting is true.
                    SignFillingMode.UPLOADING -> {
                        if (!isTeamSetting)
                            actions.addAll(
                                listOf(
                                    DefaultAction(CommonAction.LOAD_FROM_GALLERY),
                                    DefaultAction(CommonAction.CAMERA)
                                )
                            )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Mirrors addSignatureActions but adds the initials variants of the drawn and typed entries.
     * The upload entries are shared with the signature flow.
     */
    private fun addInitialsActions(
        actions: MutableList<SheetAction2>,
        availableSignatureModes: List<SignFillingMode>,
        isTeamSetting: Boolean,
        isDrawingRequired: Boolean
    ) {
        // When drawing is required, this adds the drawn initials action.
        if (isDrawingRequired) {
            actions.add(DefaultAction(AddSignatureAction.ADD_NEW_DRAWN_INITIALS))
        } else {
            for (mode in availableSignatureModes) {
                when(mode) {
                    SignFillingMode.DRAWING -> actions.add(
                        DefaultAction(AddSignatureAction.ADD_NEW_DRAWN_INITIALS)
                    )
                    SignFillingMode.TYPING -> actions.add(
                        DefaultAction(AddSignatureAction.ADD_NEW_TYPED_INITIALS)
                    )
                    SignFillingMode.UPLOADING -> {
                        if (!isTeamSetting)
                            actions.addAll(listOf(
                                DefaultAction(CommonAction.LOAD_FROM_GALLERY),
                                DefaultAction(CommonAction.CAMERA)
                            ))
                    }
                    else -> {}
                }
            }
        }
    }

    // Limits the actions for documents the user does not own and drops the offline toggle with its divider.
    private inner class OfflineActionsMapper(private val document: DocumentContent): (List<SheetAction2>) -> List<SheetAction2> {

        /**
         * Works on a copy, so the list passed in is not changed.
         */
        override fun invoke(items: List<SheetAction2>): List<SheetAction2> {
            val actions = arrayListOf<SheetAction2>().apply { addAll(items) }
            // For documents the user does not own, the edit entry becomes view. When slot 0
            // already holds SIGN_DOCUMENT or VIEW_DOCUMENT, indexOfFirst gives -1 and nothing
            // changes. ARCHIVE and DELETE are expected to exist, as documentActions always adds
            // them, and they are replaced by disabled copies.
            if (!document.isMyDocument) {
                var openIndex = actions.indexOfFirst {  it.action == SheetAction.OPEN_IN_EDITOR }
                if (openIndex != -1) {
                    actions[openIndex] = DefaultAction(SheetAction.VIEW_DOCUMENT)
                }
                val archiveIndex = actions.indexOfFirst { it.action == SheetAction.ARCHIVE }
                actions[archiveIndex] = DefaultAction(SheetAction.ARCHIVE, false)
                val deleteIndex = actions.indexOfFirst { it.action == CommonAction.DELETE }
                actions[deleteIndex] = AlertAction(CommonAction.DELETE, false)
            }

            // Uses the same flag check that made documentActions add the toggle. The divider at
            // offlineIndex + 1 is removed first, so the toggle's index is still valid for the
            // second removal.
            if (!DocSyncConfig.isEnabled()) {
                val offlineIndex = actions.indexOfFirst{ it.action == SheetAction.MAKE_AVAILABLE_OFFLINE }
                actions.removeAt(offlineIndex + 1)
                actions.removeAt(offlineIndex)
            }
            return actions
        }
    }


    /**
     * Parses the document JSON. The result is true only for an owned document that has fields, has
     * no invites (hasMetaInfo is the negation of hasInvites), and has at most one role. A null
     * roles list counts as zero.
     */
    private fun isInvitable(document: DocumentContent): Boolean {
        val documentMetaInfo = gson.fromJson(document.jsonData, Document::class.java)
        val hasSigners = (documentMetaInfo.roles?.size ?: 0) > 1
        val hasFields = documentMetaInfo.hasFields()
        val hasMetaInfo = !documentMetaInfo.hasInvites()
        return document.isMyDocument && hasFields && hasMetaInfo && !hasSigners
    }

    /**
     * RENAME is forced on only when the parsed document has empty, non-null fieldInvites and
     * requests, at least one signature, and RemoveModalsForSelfSignersFlag is off. A null list
     * fails its check, because null == true is false.
     */
    private fun withFieldInviteCheck(actions: Single<List<SheetAction2>>, document: DocumentContent): Single<List<SheetAction2>> {
        val documentMetaInfo = gson.fromJson(document.jsonData, Document::class.java)
        return if (
            documentMetaInfo.fieldInvites?.isEmpty() == true &&
                    documentMetaInfo.requests?.isEmpty() == true &&
                    documentMetaInfo.signatures?.isNotEmpty() == true && !RemoveModalsForSelfSignersFlag.isEnabled()) {
            actions.map { EnableRenameMapper(it) }
        } else {
            actions
        }
    }

    /**
     * Stateless mapper that rebuilds the list in the same order, replacing every RENAME entry with
     * an enabled one regardless of isRenameable.
     */
    private object EnableRenameMapper: (List<SheetAction2>) -> List<SheetAction2> {
        override fun invoke(items: List<SheetAction2>): List<SheetAction2> {
            val actions = arrayListOf<SheetAction2>()
            items.forEach {
                if (it.action == SheetAction.RENAME) {
                    actions.add(DefaultAction(SheetAction.RENAME, true))
                } else {
                    actions.add(it)
                }
            }

            return actions
        }

    }

    /**
     * Holds the request parameters until the drawn-signature flag arrives through map, then builds
     * the list for that Sign kind.
     */
    private inner class SignFillingActionsSource(
        private val sign: Sign,
        private val signFillingModes: List<SignFillingMode>,
        private val hasDrawnSignatures: Boolean): (Boolean) -> List<SheetAction2> {

        override fun invoke(isSignatureRequiredToBeDrawn: Boolean): List<SheetAction2> {
            val actions = ArrayList<SheetAction2>()
            // Any Sign other than Initials or Signature produces an empty list.
            when (sign) {
                Sign.Initials -> addInitialsActions(actions, signFillingModes,
                    hasDrawnSignatures, isSignatureRequiredToBeDrawn)
                Sign.Signature -> addSignatureActions(actions, signFillingModes,
                    hasDrawnSignatures, isSignatureRequiredToBeDrawn)
                else -> {}
            }
            return actions
        }
    }
}
