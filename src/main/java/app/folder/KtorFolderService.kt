/*
 * Implements the folder listing and document search by sending GET requests through
 * client.invokeWithClient, which supplies the request context. Each call reads the response as
 * text once and decodes that same text twice with settings.client into two models. It then pairs
 * the two results: DocumentWithMeta for listing, ParticipantResult for search. The two
 * constructors differ only in where settings comes from.
 */
package app.folder

import app.folder.DocumentSearchApi.DocumentStatus
import app.folder.DocumentSearchApi.SortField
import app.http.HttpClientHolder
import app.http.SnHttpClient
import folder.models.FolderResponse
import folder.models.FolderResponseRawDocuments
import folder.responses.SearchResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class KtorFolderService(
    private val client: SnHttpClient,
    private val settings: HttpClientHolder,
) : DocumentSearchApi {

    /**
     * Uses the shared HttpClientHolder.instance as the decoding source when no holder is passed.
     */
    constructor(client: SnHttpClient) : this(client, HttpClientHolder.instance)

    // Only sorting by document name is ascending; everything else, including no sort field, is descending.
    private fun SortField?.toOrderValue(): String {
        return when (this) {
            SortField.DOCUMENT_NAME -> "asc"
            SortField.CREATION_DATE -> "desc"
            null -> "desc"
            SortField.RECENTLY_UPDATED -> "desc"
        }
    }

    override suspend fun listDocuments(
        folderId: String,
        status: DocumentStatus?,
        sortField: SortField?,
        offset: Int,
        limit: Int
    ): DocumentWithMeta {
        return client.invokeWithClient {
            val response = get("/v1/folder/$folderId") {
                parameter("include_documents_subfolders", false)
                parameter("offset", offset)
                parameter("limit", limit)
                // A null sortField sends order=desc, matching the RECENTLY_UPDATED fallback sent
                // as sortby below.
                parameter("order", sortField.toOrderValue())
                parameter("exclude_documents_relations", false)

                parameter("entity_type", "all")
                // With no status, both filter parameters are left out, so the listing is not
                // narrowed by signing status.
                if (status != null) {
                    parameter("filters", "signing-status")
                    parameter("filter-values", status)
                }

                // The enum value is sent as text; for example, a null sortField sends
                // RECENTLY_UPDATED.
                parameter("sortby", sortField ?: SortField.RECENTLY_UPDATED)
            }

            // The body is read as a String once so both decoders below can parse the same payload.
            val body = response.body<String>()
            val folderList = settings.client.decodeFromString(FolderResponse.serializer(), body)
            val documentList =
                settings.client.decodeFromString(FolderResponseRawDocuments.serializer(), body)
            DocumentWithMeta(folderList, documentList)
        }
    }

    override suspend fun searchDocuments(
        folderId: String,
        offset: Int,
        limit: Int,
        searchKey: String
    ): ParticipantResult {
        return client.invokeWithClient {
            val response = get("/search") {
                parameter("folder_id", folderId)
                parameter("offset", offset)
                parameter("limit", limit)
                parameter("consider_document_subfolder", false)
                // All three search fields go in one comma-separated value, so one key is matched
                // against each field.
                parameter("search_by", "document-name,signer-email,inviter-email")
                parameter("search_key", searchKey)
            }

            val body = response.body<String>()
            val decodeFromString = settings.client.decodeFromString(SearchResponse.serializer(), body)
            val stringStringFolder =
                settings.client.decodeFromString(FolderResponseRawDocuments.serializer(), body)
            ParticipantResult(decodeFromString, stringStringFolder)
        }
    }
}
