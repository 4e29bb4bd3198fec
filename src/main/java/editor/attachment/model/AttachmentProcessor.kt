package editor.attachment.model

import android.content.Context
import app.editor.field.AttachmentTool
import app.editor.field.PageElement
import app.editor.field.Tool
import app.files.FileRepository
import app.network.api.ApiService
import document.actions.ActionItem
import document.actions.ElementResult
import io.reactivex.Single
import java.io.File

/**
 * Copies picked attachments into the app's storage and makes the file of an attachment tool
 * available locally before it is shown.
 */
class AttachmentProcessor(
    private val files: FileRepository,
    private val api: ApiService,
    private val context: Context,
) {

    /**
     * A file already in local storage (or one the server doesn't hold) opens as it is; otherwise the
     * file is downloaded into storage first and the element carries its local path.
     */
    fun resolveElement(element: PageElement<Tool<AttachmentTool>>): Single<ElementResult> {
        val details = element.instrument.toolDetails
        if ((details.path.isNotBlank() && File(details.path).exists()) || details.serverFileName.isBlank()) {
            return Single.just(ActionItem.MediaItem(element))
        }
        return api.downloadAttachment(element.documentId.value, details.serverFileName)
            .flatMap { stream ->
                files.saveStream(stream, details.originalFileName)
                    .doFinally { stream.close() }
            }
            .map<ElementResult> { file ->
                val tool = element.instrument.copy(toolDetails = details.copy(path = file.absolutePath))
                ActionItem.MediaItem(element.copy(instrument = tool))
            }
    }

    /** Copies the picked file into the attachments directory; files over the size limit fail. */
    fun processAttachment(attachment: Attachment2): Single<ProcessedAttachment> =
        files.observeFileData(attachment.uri)
}
