package download.manager

import app.consent3.ExportFormat

/**
 * Progress of a group download: page documents of pageCount are stored.
 */
class DocumentGroupResponse(
    val documentId: String,
    val items: List<ExportFormat>,
    val page: Int,
    val pageCount: Int
)
