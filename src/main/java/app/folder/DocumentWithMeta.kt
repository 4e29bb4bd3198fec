package app.folder

import folder.models.FolderResponse
import folder.models.FolderResponseRawDocuments

/**
 * Pairs a folder response with its raw documents, as listDocuments returns.
 */
class DocumentWithMeta(
    val folder: FolderResponse,
    val names: FolderResponseRawDocuments
)
