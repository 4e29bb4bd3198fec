package com.dratavo.signnownew.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Room table name; renaming it needs a database migration.
 */
const val LOCAL_METADATA_TABLE = "local_documents_metadata"

/**
 * A locally stored document metadata record.
 *
 * @property userId - an id of the user.
 * @property documentId - a document id.
 * @property type - a type of the metadata, such as [TYPE_TOOLS] or [TYPE_FIELDS].
 * @property value - a serialized metadata value.
 * @property sessionId - an id of the session for which the metadata is collected.
 * @property clientTimestamp - a client timestamp on which the metadata was collected.
 * @property isDraft - a draft tag of the metadata.
 */
@Entity(tableName = LOCAL_METADATA_TABLE)
data class DocumentMetadataLocal(
    @ColumnInfo(name = USER_ID) val userId: String,
    @ColumnInfo(name = DOCUMENT_ID) val documentId: String,
    @ColumnInfo(name = TYPE) val type: String,
    @ColumnInfo(name = SERIALIZED_VALUE) val value: String,
    @ColumnInfo(name = SESSION_ID) val sessionId: String,
    @ColumnInfo(name = CLIENT_TIMESTAMP) val clientTimestamp: Long,
    @ColumnInfo(name = IS_DRAFT) val isDraft: Boolean
) {
    /**
     * Column names used by the entity and by queries; renaming any of them changes the schema and
     * needs a migration.
     */
    companion object {
        const val USER_ID = "user_id"
        const val DOCUMENT_ID = "document_id"
        const val TYPE = "type"
        const val SERIALIZED_VALUE = "serialized_value"
        const val SESSION_ID = "session_id"
        const val CLIENT_TIMESTAMP = "client_timestamp"
        const val IS_DRAFT = "is_draft"

        /**
         * Allowed values of the type column.
         */
        const val TYPE_TOOLS = "tools"
        const val TYPE_FIELDS = "fields"
    }
}
