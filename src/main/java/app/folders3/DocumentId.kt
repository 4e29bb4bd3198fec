package app.folders3

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents a document identifier.
 * Immutable wrapper around String value.
 */
@Parcelize
@JvmInline
value class DocumentId(val value: String) : Parcelable {
    companion object {
        fun of(value: String): DocumentId = DocumentId(value)

        /**
         * The raw id checked to be one: a null or blank id fails with IllegalArgumentException.
         */
        fun validate(value: String?): String {
            require(!value.isNullOrBlank()) { "Document id is blank" }
            return value
        }
    }
}
