/*
 * Row model for per-document metadata, keyed by user, document and session, holding a typed
 * serialized value, a client timestamp and a draft flag. The companion holds the table and column
 * names.
 */
package com.meltadex.app.data.entity

data class DocumentMetadataLocal(
    val userId: String,
    val documentId: String,
    val type: String,
    val value: String,
    val sessionId: String,
    val clientTimestamp: Long,
    val isDraft: Boolean,
) {

    companion object {
        const val TABLE_NAME = "local_documents_metadata"

        const val USER_ID = "user_id"
        const val DOCUMENT_ID = "document_id"
        const val SESSION_ID = "session_id"

        const val TYPE = "type"
        /**
         * A value stored in the type column, not a column name.
         */
        const val TYPE_TOOLS = "tools"

        const val SERIALIZED_VALUE = "serialized_value"
        const val CLIENT_TIMESTAMP = "client_timestamp"

        const val IS_DRAFT = "is_draft"
    }
}
