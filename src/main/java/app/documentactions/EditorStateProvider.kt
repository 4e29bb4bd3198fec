/*
 * Builds the analytics parameters for the document open in the editor and keeps the first result.
 * getEditorState either returns the cached DocumentParams or runs buildEditorState, which takes
 * the latest task record, loads that document and zips six Singles into one value. Each Single
 * maps either the document or the current access scope to one parameter, and an empty Optional
 * means the parameter does not apply. If any source fails, the whole result fails and nothing is
 * cached.
 */
package app.documentactions

import app.analytics.DeliveryChannel
import app.analytics.DocumentKind
import app.analytics.EditorMode
import app.analytics.InviteTarget
import app.analytics.SidebarSection
import app.analytics.SigningMode
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import editor.feature.EditorOpenReason
import app.editor.instrument.PermissionsRepository
import app.editor.sync.TaskStatusFacade
import app.session2.UserRepository
import app.util2.Optional
import app.util2.observableJust
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.invite.DeliveryType
import io.reactivex.Single
import ui.AccessScopeSource

class EditorStateProvider(
    private val accessScopeSource: AccessScopeSource,
    private val userRepository: UserRepository,
    private val documentRepository: DocumentRepository,
    private val permissionsRepository: PermissionsRepository,
    private val taskStatusFacade: TaskStatusFacade
) {

    /**
     * This is set only after a build succeeds and is never reset here, so every later call returns
     * that first value for the life of this provider.
     */
    private var cachedState: DocumentParams? = null

    /**
     * A template counts as TEMPLATE even if it is also involved in a group. The result is wrapped
     * in a Single only so that it fits into the zip.
     */
    private fun getDocumentType(document: Document): Single<DocumentKind> {
        val documentType = when {
            document.template -> DocumentKind.TEMPLATE
            document.isInvolvedInGroup() -> DocumentKind.DG
            else -> DocumentKind.DOCUMENT
        }
        return observableJust(documentType)
    }

    private fun provideDeliveryTypeParam(document: Document): Single<Optional<DeliveryChannel>> {
        // The current user's invite is found by their primary email. With no invite or no delivery
        // type, the result is an empty Optional.
        return userRepository.getUserOrDefault().map { currentUser ->
            val fieldInvite: FieldInvite? = document.getFieldInvite(currentUser.primaryEmail)
            val deliveryType = fieldInvite?.deliveryType

            when {
                deliveryType == null -> Optional(null)
                deliveryType == DeliveryType.PHONE -> Optional(DeliveryChannel.SMS)
                else -> {
                    val healthCareKiosk = document.tags?.any {
                        it.name.contains("signing_link")
                    } ?: false

                    // even if it is email delivery type, we resolve it as Signing link
                    // if the document has a signing link tag
                    if (healthCareKiosk)
                        Optional(DeliveryChannel.SIGNING_LINK)
                    else
                        Optional(DeliveryChannel.EMAIL)
                }
            }
        }
    }

    /**
     * For example, ADD_TOOLS alone gives TOOLS, FREE_FORM gives TOOLS even when ADD_FIELDS is
     * present, and ADD_FIELDS without FREE_FORM gives FIELDS_AND_TOOLS.
     */
    private fun provideToolsParam(): Single<Optional<SidebarSection>> {
        return accessScopeSource.fetchPermissions()
            .map { accessScope ->
                val toolsOnly = accessScope.contains(EditorOpenReason.ADD_TOOLS) &&
                    !accessScope.contains(EditorOpenReason.ADD_FIELDS)
                val freeForm = accessScope.contains(EditorOpenReason.FREE_FORM)
                val fieldsOnly = accessScope.contains(EditorOpenReason.ADD_FIELDS)

                when {
                    toolsOnly || freeForm -> Optional(SidebarSection.TOOLS)
                    fieldsOnly -> Optional(SidebarSection.FIELDS_AND_TOOLS)
                    else -> Optional()
                }
            }
    }

    private fun provideEditorModeParam(document: Document): Single<EditorMode> {
        // The when must cover every constant of the feature enum, so adding a mode there will not
        // compile until it is mapped here.
        return permissionsRepository.loadMode(document.id)
            .map { mode ->
                when (mode) {
                    editor.feature.EditorMode.SIGN -> EditorMode.SIGN
                    editor.feature.EditorMode.EDIT -> EditorMode.EDIT
                    editor.feature.EditorMode.VIEW -> EditorMode.VIEW
                }
            }
    }

    private fun provideRecipientParam(): Single<Optional<InviteTarget>> {
        return accessScopeSource.fetchPermissions()
            .map { accessScope ->
                val isMyself = accessScope.contains(EditorOpenReason.MY_SELF)
                val onlyOthers = accessScope.contains(EditorOpenReason.MY_SELF_AND_OTHERS)

                // MY_SELF is checked first, so a scope holding both reasons reports MYSELF.
                when {
                    isMyself -> Optional(InviteTarget.MYSELF)
                    onlyOthers -> Optional(InviteTarget.OTHERS)
                    else -> Optional()
                }
            }
    }

    private fun provideSigningType(document: Document): Single<Optional<SigningMode>> {
        return accessScopeSource.fetchPermissions()
            .map { accessScope ->
                val isInvolvedInGroup = !document.fieldInvites.isNullOrEmpty()
                // The result is true when the document has any field invites or any requests.
                val isByInvite = if (isInvolvedInGroup) isInvolvedInGroup else !document.requests.isNullOrEmpty()

                // KIOSK takes precedence over IN_PERSON_SIGNING, and both take precedence over
                // invite-based signing.
                when {
                    accessScope.contains(EditorOpenReason.KIOSK) -> Optional(SigningMode.KIOSK)
                    accessScope.contains(EditorOpenReason.IN_PERSON_SIGNING) -> Optional(SigningMode.IN_PERSON)
                    isByInvite -> Optional(SigningMode.BY_INVITE)
                    else -> Optional()
                }
            }
    }

    private fun buildEditorState(): Single<DocumentParams> {
        val currentDocument = taskStatusFacade.getLatestRecord()
            .flatMap { record ->
                documentRepository.findById(record.documentId).map(DocumentLocal::getRaw)
            }
        // currentDocument is reused in four flatMaps, so the zip subscribes to it four times and
        // repeats the record and repository lookup for each one.
        return Single.zip(
            currentDocument.flatMap(::provideEditorModeParam),
            provideToolsParam(),
            currentDocument.flatMap(::provideSigningType),
            currentDocument.flatMap(::provideDeliveryTypeParam),
            currentDocument.flatMap(::getDocumentType),
            provideRecipientParam()
        ) { editorMode, itemsDescriptor, signingMode, deliveryType, documentType, recipient ->
            DocumentParams(editorMode, itemsDescriptor, signingMode, documentType, deliveryType, recipient)
        }
    }

    fun getEditorState(): Single<DocumentParams> {
        val state = cachedState
        return if (state != null) {
            Single.just(state)
        } else {
            // Calls made before the first build succeeds each start their own build.
            buildEditorState().doOnSuccess { cachedState = it }
        }
    }
}
