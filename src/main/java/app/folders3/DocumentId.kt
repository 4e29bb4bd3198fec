package app.folders3

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents a document identifier.
 * Immutable wrapper around String value.
 */
@Parcelize
@JvmInline
value class DocumentId(val value: String) : Parcelable
