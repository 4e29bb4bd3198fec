/*
 * Declares paged listing and free-text search of documents for an id, with page and size chosen by
 * the caller. Listing can be narrowed by a DocumentStatus and ordered by a SortField, and either
 * may be null.
 */
package app.folder

interface DocumentSearchApi {

    suspend fun listDocuments(
        id: String,
        status: DocumentStatus?,
        sort: SortField?,
        page: Int,
        size: Int
    ): DocumentWithMeta

    suspend fun searchDocuments(
        id: String,
        page: Int,
        size: Int,
        query: String
    ): ParticipantResult

    enum class DocumentStatus(
        private val status: String
    ) {
        SIGNED("signed"),
        WAITING_FOR_ME("waiting-for-me"),
        WAITING_FOR_OTHERS("waiting-for-others"),
        DRAFT("draft-exists"),
        PENDING("pending");

        /**
         * Returns the hyphenated string rather than the constant name, so DRAFT prints as
         * "draft-exists" and SortField.DOCUMENT_NAME as "document-name".
         */
        override fun toString(): String = status
    }

    enum class SortField(
        private val field: String
    ) {
        CREATION_DATE("created"),
        RECENTLY_UPDATED("updated"),
        DOCUMENT_NAME("document-name");

        override fun toString(): String = field
    }
}
