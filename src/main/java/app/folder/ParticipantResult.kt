package app.folder

import folder.models.FolderResponseRawDocuments
import folder.responses.SearchResponse

/**
 * Pairs a search response with its raw documents, as searchDocuments returns.
 */
class ParticipantResult(
    val folder: SearchResponse,
    val names: FolderResponseRawDocuments
)
