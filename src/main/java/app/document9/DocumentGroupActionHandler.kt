/*
 * Turns an editor sheet or cloud action on a document group into a DocumentAction emitted as an
 * RxJava Single. The public handleAction first looks up the group id from the sync state of the
 * first document, and then passes it to the private handleAction, which dispatches on the action.
 * Most branches build an OpenRoute to a print, share, email or invite screen. Save, close, decline
 * and forward branches hand off to ReviewResultProvider. Cloud export runs a feature check, then a
 * suspending merged-PDF export bridged through rxSingle; the class holds no mutable state, only
 * its three injected collaborators.
 */
package app.document9

import android.content.Intent
import app.cloud2.DocumentType
import app.cloud2.TypedEntry
import app.common.unpackResult
import app.document4.DocumentAction
import app.document4.EditorActionData
import app.folders3.FolderTypes
import app.invite.DocumentRef
import app.invite.TemplateData
import app.invite.TemplateMode
import app.navigation2.EmailACopyDGRoute
import app.navigation2.PrintFileRoute
import app.navigation2.ShareDocumentRoute
import app.paywall2.Feature
import app.route2.BackRoute
import app.routes.invite.InviteSignersRoute
import app.sharing.PrintSource
import app.sharing.ShareSource
import subscription.sendAll
import app.transfer.CloudProvider
import app.transfer.TransferRequest
import app.transfer.toStorageType
import app.util2.asSingle
import app.util2.singleOf
import app.util2.toSingle
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import editor.feature.EditorOpenReason
import app.folders3.DocumentId
import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import clouds.ui.CloudType
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.handlers.ActionNotSupportedException
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Holds the sync-state source used to find group ids, the provider that supplies results for save,
 * close, decline, forward and some finish-signing cases, and the use case that builds the merged
 * PDF for cloud export.
 */
class DocumentGroupActionHandler(
    private val repository: ConsentService,
    private val reviewResultProvider: ReviewResultProvider,
    private val exportDocGroupAsMergedPdfUseCase: ExportDocGroupAsMergedPdfUseCase,
) {

    /**
     * Targets every document of the group with a MultiDocumentRef; template data is attached only
     * when TEMPLATE is among the open reasons, and it carries the old document id rather than the
     * group id.
     */
    private fun buildInviteRequest(
        editorActionData: EditorActionData,
        documentGroupId: String,
        openReasons: List<EditorOpenReason>,
    ): Single<DocumentAction> {
        val templateData = openReasons
            .let { deeplinkParams ->
                if (deeplinkParams.contains(EditorOpenReason.TEMPLATE)) {
                    TemplateData(editorActionData.oldDocumentId.value)
                } else {
                    null
                }
            }

        val templateMode = TemplateMode.Editor(templateData = templateData)

        val inviteRequest = InviteSignersRoute(
            entityType = DocumentRef.MultiDocumentRef(
                documentGroupId,
                editorActionData.documentIds.map { it.value },
            ),
            mode = templateMode,
        )
        return DocumentAction.OpenRoute(inviteRequest).asSingle()
    }

    private fun buildPrintAction(
        documentGroupId: String,
        documentIds: List<String>,
    ): Single<DocumentAction> {
        // Print, email and share all pass the same requestCode, 4602, and give the target route
        // both the group id and the full list of document ids.
        return singleOf {
            DocumentAction.OpenRoute(
                PrintFileRoute(
                    documentId = PrintSource.DocumentGroup(
                        documentGroupId = documentGroupId,
                        documentIds = documentIds,
                    ),
                    requestCode = 4602,
                ),
            )
        }
    }

    /**
     * Only the group id is passed, so the download works on the whole group and ignores which
     * documents were selected.
     */
    private fun buildDownloadAction(
        documentGroupId: String,
    ): Single<DocumentAction> {
        return singleOf {
            DocumentAction.DownloadDocumentGroup(documentGroupId = documentGroupId)
        }
    }

    private fun buildEmailCopyAction(
        documentGroupId: String,
        documentIds: List<String>,
    ): Single<DocumentAction> {
        return singleOf {
            DocumentAction.OpenRoute(
                EmailACopyDGRoute(
                    docGroupId = documentGroupId,
                    documentIds = documentIds,
                    requestCode = 4602,
                ),
            )
        }
    }

    /**
     * The template check runs first, so reasons [TEMPLATE, DEEP_LINK] give a BackRoute carrying
     * the folder extra; [DEEP_LINK] alone defers to fetchDefaultResult; an empty list gives a
     * plain BackRoute.
     */
    private fun buildFinishSigningAction(
        openReasons: List<EditorOpenReason>,
    ): Single<DocumentAction> {
        val isGuest = openReasons.contains(EditorOpenReason.GUEST_USER)
        val isTemplate = openReasons.contains(EditorOpenReason.TEMPLATE)
        val isDeeplink = openReasons.contains(EditorOpenReason.DEEP_LINK)

        return when {
            isTemplate -> {
                // The result intent carries the documents folder name under a fixed string key,
                // set only on the template branch.
                val intent = Intent()
                    .putExtra(
                        "nerfnejl",
                        FolderTypes.getDocumentsFolderName(),
                    )

                DocumentAction.OpenRoute(
                    BackRoute(
                        intent = intent,
                    ),
                ).asSingle()
            }

            isGuest || isDeeplink -> {
                reviewResultProvider.fetchDefaultResult()
            }

            else -> {
                DocumentAction.OpenRoute(
                    BackRoute(),
                ).asSingle()
            }
        }
    }

    /**
     * Runs three steps in order: resolve the cloud type, pass the feature check for that type,
     * then export the merged PDF. A failure at any step ends the Single with that error, and no
     * OpenCloud is emitted.
     */
    private fun handleExportToCloud(
        editorActionData: EditorActionData,
        documentGroupId: String,
    ): Single<DocumentAction> {
        // fromCallable defers the cast in resolveCloudProvider to subscription, so a failed cast
        // arrives as an error signal instead of throwing at call time.
        return Single.fromCallable { resolveCloudProvider(editorActionData) }
            .flatMap { cloudType -> exportToCloud(cloudType).map { cloudType } }
            .flatMap { cloudType ->
                // Runs the suspending export and emits its result as a single
                rxSingle { exportDocGroupAsMergedPdfUseCase(documentGroupId) }
                    .map { result ->
                        DocumentAction.OpenCloud(
                            mode = TransferRequest.ExportRequest(
                                requireNotNull(result.path),
                                result.groupName,
                                TypedEntry(
                                    value = documentGroupId,
                                    kind = DocumentType.DOCUMENT_GROUP,
                                ),
                            ),
                            type = cloudType,
                        )
                    }
            }
    }

    private fun resolveCloudProvider(editorActionData: EditorActionData): CloudType {
        // The cast holds for the four CloudProvider branches that route here; any other action
        // would fail with ClassCastException.
        return toStorageType(editorActionData.action as CloudProvider)
    }

    /**
     * If toStorageType yields CloudType.DROPBOX, the check uses Feature.DROPBOX_INTEGRATION and
     * only its first emission counts; any other cloud type throws, and inside flatMap that becomes
     * an error of the Single.
     */
    private fun exportToCloud(cloudType: CloudType): Single<Unit> {
        return when (cloudType) {
            CloudType.GOOGLE_DRIVE -> sendAll(Feature.GOOGLE_DRIVE_INTEGRATION)
            CloudType.DROPBOX -> sendAll(Feature.DROPBOX_INTEGRATION)
            CloudType.ONEDRIVE -> sendAll(Feature.ONE_DRIVE_INTEGRATION)
            CloudType.BOX -> sendAll(Feature.BOX_INTEGRATION)
            else -> throw RuntimeException("Unknown Cloud Action")
        }.firstOrError()
    }

    private fun buildShareAction(
        documentGroupId: String,
        documentIds: List<String>,
    ): Single<DocumentAction> {
        return singleOf {
            DocumentAction.OpenRoute(
                ShareDocumentRoute(
                    entityId = ShareSource.DocumentGroup(
                        documentGroupId = documentGroupId,
                        documentIds = documentIds,
                    ),
                    requestCode = 4602,
                ),
            )
        }
    }

    private fun handleAction(
        editorActionData: EditorActionData,
        documentGroupId: String,
        openReasons: List<EditorOpenReason>,
    ): Single<DocumentAction> {
        // The raw id strings are computed once here and shared by the email, share and print
        // builders.
        val documentIds = editorActionData.documentIds.map(DocumentId::value)

        // Matches by equality against both SheetAction and CloudProvider constants; MAKE_TEMPLATE
        // and any unlisted action fail with ActionNotSupportedException.
        return when (editorActionData.action) {
            SheetAction.SAVE,
            SheetAction.SAVE_DRAFT,
            SheetAction.SAVE_TEMPLATE,
            SheetAction.SAVE_CHANGES,
            -> {
                // All four save variants share this branch, and none of the action data is passed
                // on.
                reviewResultProvider.observeResults()
            }

            SheetAction.INVITE_TO_SIGN,
            SheetAction.INVITE_TO_SIGN_NEW,
            SheetAction.INVITE_TO_SIGN_SEND,
            -> {
                buildInviteRequest(editorActionData, documentGroupId, openReasons)
            }

            SheetAction.EMAIL_TO_COPY,
            SheetAction.EMAIL_TO_COPY_EDITOR,
            -> {
                buildEmailCopyAction(documentGroupId, documentIds)
            }

            SheetAction.SHARE,
            SheetAction.SHARE_EDITOR,
            -> {
                buildShareAction(documentGroupId, documentIds)
            }

            SheetAction.PRINT -> {
                buildPrintAction(documentGroupId, documentIds)
            }

            SheetAction.MAKE_TEMPLATE -> {
                Single.error(ActionNotSupportedException(editorActionData.action))
            }

            SheetAction.DOWNLOAD -> {
                buildDownloadAction(documentGroupId)
            }

            CloudProvider.GOOGLE_DRIVE,
            CloudProvider.DROPBOX,
            CloudProvider.ONE_DRIVE,
            CloudProvider.BOX,
            -> {
                handleExportToCloud(editorActionData, documentGroupId)
            }

            SheetAction.CLOSE_DOCUMENT,
            SheetAction.CLOSE_TEMPLATE,
            -> {
                reviewResultProvider.fetchDefaultResult()
            }

            SheetAction.FINISH_SIGNING -> {
                buildFinishSigningAction(openReasons)
            }

            SheetAction.DECLINE_TO_SIGN -> {
                // Decline and forward are the only provider calls that receive the full action
                // data.
                reviewResultProvider.fetchResults(editorActionData)
            }

            SheetAction.FORWARD -> {
                reviewResultProvider.fetchShared(editorActionData)
            }

            else -> {
                Single.error(ActionNotSupportedException(editorActionData.action))
            }

        }
    }

    /**
     * Reads metadata without a forced refresh, passing the document id as userId, and takes the
     * group id from the error of a Failed sync state. A Failed state with no group id throws
     * through requireNotNull.
     */
    private fun getDocumentGroupId(documentId: String): Single<String> {
        return repository
            .observeSyncState(
                userId = documentId,
                formats = listOf(ExportFormat.METADATA),
                forceRefresh = false,
            )
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .map { requireNotNull(it.error.documentGroupInfo?.docGroupId) }
            .toSingle()
    }


    fun handleAction(
        editorActionData: EditorActionData,
        openReasons: List<EditorOpenReason>,
    ): Single<DocumentAction> {
        // Only the first document is used to find the group. An empty id list throws
        // NoSuchElementException from first() before any Single is returned.
        val documentId = editorActionData.documentIds.first()

        // flatMap defers dispatch until the group id arrives, so an error in the lookup skips
        // every action builder.
        return getDocumentGroupId(
            documentId = documentId.value,
        ).flatMap { documentGroupId ->
            handleAction(
                editorActionData = editorActionData,
                documentGroupId = documentGroupId,
                openReasons = openReasons,
            )
        }
    }
}
