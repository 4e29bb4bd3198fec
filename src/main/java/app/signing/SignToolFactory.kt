/*
 * Builds a SignatureTool for initials, signature and stamp fields by combining three asynchronous
 * lookups: the stored signature image path, the signature request id, and whether the document
 * demands a drawn signature. create checks the field type, then createSignTool learns whether
 * kiosk permissions apply, picks where the image path comes from, and zips path, id and drawing
 * flag into the tool. Each field type maps both to a repository Sign and to an editor
 * SignatureType.
 */
package app.signing

import app.document.draft.FieldType2 as FieldType
import app.document.draft.SignFieldType
import app.document.state.SelectionAction
import app.document.state.SignRepository
import editor.feature.EditorOpenReason
import app.editor.field.SignatureType
import app.editor.field.SignatureTool
import app.editor.field.ToolDetails
import app.editor.field.toSignType
import app.fieldmodel.DocumentSignatureRequestResolver
import app.fieldmodel.RequestState
import app.folders3.DocumentRepository
import app.kiosk2.KioskCache
import app.sheet.session.SessionSettingsStore
import app.signing.ToolCreator.ToolRequest
import app.util2.observableJust
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.document.fields.SignFillingMode
import com.meltadex.network.responses.document.isAllFillingModeAvailable
import com.meltadex.repositories.signs.NoSignsFoundException
import io.reactivex.Single
import ui.AccessScopeSource

class SignToolFactory(
    private val documentLookup: DocumentSignatureRequestResolver,
    private val signRepository: SignRepository,
    private val signingSettings: SessionSettingsStore,
    private val accessScopeSource: AccessScopeSource,
    private val documentRepository: DocumentRepository,
    private val kioskCache: KioskCache,
) : ToolFactory {

    override fun create(request: ToolRequest): Single<ToolDetails> {
        return Single.fromCallable {
            // The check runs inside fromCallable, so a non-sign type surfaces as an
            // IllegalArgumentException error of the returned Single rather than a throw from
            // create; returning request.type relies on the smart cast proven by require.
            require(request.type is SignFieldType)
            request.type
        }
            .flatMap { createSignTool(it, request.toolId) }
    }

    @Suppress("LongParameterList")
    internal fun createSignTool(
        type: SignFieldType,
        requestId: String,
        fillingModes: List<SignFillingMode> = SignFillingMode.entries,
    ): Single<SignatureTool> {
        // Everything below is built after the kiosk permission check resolves, so the kiosk flag
        // is known when choosing the image source.
        return accessScopeSource.hasPermissions(EditorOpenReason.KIOSK).flatMap { isKiosk ->
            val allFillingModeAvailable = isAllFillingModeAvailable(toSign(type), fillingModes)
            val drawingRequired = documentRepository.findDocument(requestId)
                .map { it.raw.isSignatureRequiredToBeDrawn() }
            // The path source is chosen in order: kiosk mode reads the kiosk cache; otherwise a
            // saved signature is loaded only if settings allow it, all filling modes are available
            // and drawing is not required; in every other case the path is empty. zipWith yields a
            // Single of a Single, which flatMap unwraps.
            val filePathSource = Single.fromCallable { signingSettings.getSettings() }
                .zipWith(drawingRequired) { settings, drawingSignatureRequired ->
                    return@zipWith when {
                        isKiosk -> resolveFilePath(type)
                        settings.useSavedSignature && allFillingModeAvailable && drawingSignatureRequired.not() -> loadFilePath(type)
                        else -> Single.just("")
                    }
                }
                .flatMap { it }
            return@flatMap Single.zip(
                filePathSource,
                loadSignRequestId(requestId),
                drawingRequired,
            ) { filePath, rid, drawingSignatureRequired ->
                val fillingModes = if (drawingSignatureRequired) {
                    listOf(SignFillingMode.DRAWING)
                } else if (allFillingModeAvailable) {
                    SignFillingMode.entries
                } else {
                    fillingModes
                }

                SignatureTool(
                    type = toSignFlow(type),
                    signaturePath = filePath,
                    signatureRequestId = rid.value,
                    fillingModes = fillingModes,
                )
            }
        }
    }

    /**
     * Takes the first emission of the default selection; NoSignsFoundException becomes an empty
     * path, while any other error, including the one firstOrError raises on an empty stream, fails
     * the Single.
     */
    private fun loadFilePath(type: SignFieldType): Single<String> {
        return signRepository.fetchSign(SelectionAction.DefaultSelection(toSign(type)))
            .firstOrError()
            .map { it.filePath }
            .onErrorResumeNext { it: Throwable ->
                if (it is NoSignsFoundException) Single.just("") else Single.error(it)
            }
    }

    /**
     * A missing kiosk cache entry becomes an empty path instead of an error.
     */
    private fun resolveFilePath(type: SignFieldType): Single<String> {
        return kioskCache
            .get(toSign(type).toSignType())
            .let { observableJust(it ?: "") }
    }

    /**
     * Any state other than RequestState.Found yields SignRequestId(null), so a missing id reaches
     * SignatureTool as null rather than failing the zip.
     */
    private fun loadSignRequestId(requestId: String): Single<SignRequestId> {
        return documentLookup.resolveSignatureRequestId(requestId)
            .firstOrError()
            .map { SignRequestId((it as? RequestState.Found)?.signRequestId) }
    }

    private fun toSign(type: SignFieldType) = when (type) {
        FieldType.Initials -> Sign.Initials
        FieldType.Signature -> Sign.Signature
        FieldType.Stamp -> Sign.Stamp
    }

    private fun toSignFlow(type: SignFieldType) = when (type) {
        FieldType.Initials -> SignatureType.INITIALS
        FieldType.Signature -> SignatureType.SIGNATURE
        FieldType.Stamp -> SignatureType.STAMP
    }

    /**
     * Because it is boxed when emitted as a generic Single item, this wrapper lets a null id pass
     * through RxJava, which rejects null items.
     */
    @JvmInline
    value class SignRequestId(val value: String?)
}
