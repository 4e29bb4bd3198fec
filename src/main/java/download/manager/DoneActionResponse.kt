package download.manager

import app.consent3.ExportFormat

/**
 * Progress of one document download: Done when the download has started, Progress once the
 * document with the given formats is stored.
 */
sealed class DoneActionResponse(val documentId: String, val items: List<ExportFormat>) {
    class Done(documentId: String, items: List<ExportFormat>) : DoneActionResponse(documentId, items)
    class Progress(documentId: String, items: List<ExportFormat>) : DoneActionResponse(documentId, items)
}
