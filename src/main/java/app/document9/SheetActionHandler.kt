package app.document9

import android.app.Activity
import android.content.Intent
import app.cloud2.DocumentType
import app.cloud2.TypedEntry
import app.document4.DocumentAction
import app.document4.EditorActionData
import app.email.EmailViaAppRoute
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.invite.DocumentRef
import app.invite.TemplateData
import app.invite.TemplateMode
import app.navigation2.PrintFileRoute
import app.navigation2.ShareDocumentRoute
import app.network.api.MeltaDexApiService
import app.paywall2.Feature
import app.route2.BackRoute
import app.routes.invite.InviteSignersRoute
import app.sharing.PrintSource
import app.sharing.ShareSource
import app.transfer.CloudProvider
import app.transfer.TransferRequest
import app.transfer.toStorageType
import clouds.ui.CloudType
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.handlers.ActionNotSupportedException
import editor.feature.EditorOpenReason
import io.reactivex.Single
import subscription.sendAll
import java.util.concurrent.TimeUnit

/**
 * Turns a sheet action of the editor on a single document (not a merged group) into the
 * [DocumentAction] the screen carries out. The group counterpart is [DocumentGroupActionHandler].
 */
class SheetActionHandler(
    private val reviewResultProvider: ReviewResultProvider,
    private val documents: DocumentRepository,
    private val api: MeltaDexApiService,
) {

    /**
     * Actions not listed here produce a failed single with ActionNotSupportedException.
     * Every branch works on the first document id, so the list must not be empty.
     */
    fun actionsFor(
        data: EditorActionData,
        openReasons: List<EditorOpenReason>,
    ): Single<out DocumentAction> {
        val documentId = data.documentIds.first().value
        return when (data.action) {
            SheetAction.SAVE,
            SheetAction.SAVE_DRAFT,
            SheetAction.SAVE_TEMPLATE,
            SheetAction.SAVE_CHANGES,
            -> reviewResultProvider.observeResults()

            SheetAction.FINISH_SIGNING -> finishSigning(openReasons)

            SheetAction.INVITE_TO_SIGN,
            SheetAction.INVITE_TO_SIGN_NEW,
            SheetAction.INVITE_TO_SIGN_SEND,
            -> inviteToSign(data, documentId, openReasons)

            SheetAction.EMAIL_TO_COPY,
            SheetAction.EMAIL_TO_COPY_EDITOR,
            -> route(EmailViaAppRoute(documentId))

            SheetAction.SHARE,
            SheetAction.SHARE_EDITOR,
            -> share(documentId)

            SheetAction.PRINT -> route(PrintFileRoute(PrintSource.Document(documentId), 4602))

            SheetAction.MAKE_TEMPLATE -> makeTemplate(documentId, data.newName)

            SheetAction.DOWNLOAD -> Single.fromCallable<DocumentAction> {
                DocumentAction.DownloadDocument(data.documentIds.first())
            }

            CloudProvider.GOOGLE_DRIVE,
            CloudProvider.DROPBOX,
            CloudProvider.ONE_DRIVE,
            CloudProvider.BOX,
            -> exportToCloud(data, documentId)

            SheetAction.DECLINE_TO_SIGN -> reviewResultProvider.fetchResults(data)

            SheetAction.FORWARD -> reviewResultProvider.fetchShared(data)

            SheetAction.CLOSE_DOCUMENT,
            SheetAction.CLOSE_TEMPLATE,
            -> closeDocument(openReasons)

            else -> Single.error(ActionNotSupportedException(data.action))
        }
    }

    private fun route(route: app.route2.Route): Single<DocumentAction> =
        Single.fromCallable { DocumentAction.OpenRoute(route) }

    /** A template goes back to the documents folder; group, guest and deep-link sessions get the default result. */
    private fun finishSigning(openReasons: List<EditorOpenReason>): Single<DocumentAction> = when {
        openReasons.contains(EditorOpenReason.TEMPLATE) -> Single.just(
            DocumentAction.OpenRoute(
                BackRoute(intent = Intent().putExtra("nerfnejl", FolderTypes.getDocumentsFolderName()))
            )
        )

        openReasons.contains(EditorOpenReason.MERGED_GROUP) ||
            openReasons.contains(EditorOpenReason.GUEST_USER) ||
            openReasons.contains(EditorOpenReason.DEEP_LINK) -> reviewResultProvider.fetchDefaultResult()

        else -> Single.just(DocumentAction.OpenRoute(BackRoute()))
    }

    /** Closing passes 0 as result code unless the session ends with the default result. */
    private fun closeDocument(openReasons: List<EditorOpenReason>): Single<DocumentAction> = when {
        openReasons.contains(EditorOpenReason.MERGED_GROUP) ||
            openReasons.contains(EditorOpenReason.GUEST_USER) ||
            openReasons.contains(EditorOpenReason.DEEP_LINK) -> reviewResultProvider.fetchDefaultResult()

        else -> Single.just(DocumentAction.OpenRoute(BackRoute(Activity.RESULT_CANCELED)))
    }

    /** The share screen opens after a short pause, so the sheet can close first. */
    private fun share(documentId: String): Single<DocumentAction> =
        route(ShareDocumentRoute(ShareSource.Document(listOf(documentId)), 4602))
            .delay(300L, TimeUnit.MILLISECONDS)

    /** Template data is attached only when the editor was opened for a template. */
    private fun inviteToSign(
        data: EditorActionData,
        documentId: String,
        openReasons: List<EditorOpenReason>,
    ): Single<DocumentAction> = Single.fromCallable {
        val templateData = if (openReasons.contains(EditorOpenReason.TEMPLATE)) {
            TemplateData(data.oldDocumentId.value)
        } else {
            null
        }
        DocumentAction.OpenRoute(
            InviteSignersRoute(
                entityType = DocumentRef.SingleDocumentRef(documentId),
                mode = TemplateMode.Editor(templateData = templateData),
            )
        )
    }

    /** Copies the document as a template (POST /template), then goes back to the templates folder. */
    private fun makeTemplate(documentId: String, name: String?): Single<DocumentAction> =
        api.addDocumentToFolder(documentId, name.orEmpty(), "", false)
            .firstOrError()
            .map<DocumentAction> {
                DocumentAction.OpenRoute(
                    BackRoute(intent = Intent().putExtra("nerfnejl", FolderTypes.getTemplatesFolderName()))
                )
            }

    /**
     * The integration feature is sent first; the upload request is built from the stored
     * document file only after that succeeds.
     */
    private fun exportToCloud(data: EditorActionData, documentId: String): Single<DocumentAction> =
        Single.fromCallable { toStorageType(data.action as CloudProvider) }
            .flatMap { cloudType -> sendFeature(cloudType).map { cloudType } }
            .flatMap { cloudType ->
                documents.findById(documentId).map<DocumentAction> { doc ->
                    DocumentAction.OpenCloud(
                        mode = TransferRequest.ExportRequest(
                            requireNotNull(doc.documentPath),
                            doc.name,
                            TypedEntry(value = doc.id, kind = DocumentType.DOCUMENT),
                        ),
                        type = cloudType,
                    )
                }
            }

    private fun sendFeature(cloudType: CloudType): Single<Unit> = when (cloudType) {
        CloudType.GOOGLE_DRIVE -> sendAll(Feature.GOOGLE_DRIVE_INTEGRATION)
        CloudType.DROPBOX -> sendAll(Feature.DROPBOX_INTEGRATION)
        CloudType.ONEDRIVE -> sendAll(Feature.ONE_DRIVE_INTEGRATION)
        CloudType.BOX -> sendAll(Feature.BOX_INTEGRATION)
        else -> throw RuntimeException("Unknown Cloud Action")
    }.firstOrError()
}
