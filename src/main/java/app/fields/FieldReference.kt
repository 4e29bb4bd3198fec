/*
 * Parcelable handles that point to a field element by element id and document. Text and dropdown
 * references store both values directly. ObjectFieldReference carries the whole editable data with
 * a selected flag.
 */
package app.fields

import android.os.Parcelable
import app.folders3.DocumentId
import dalvotra.FieldEditableData
import kotlinx.parcelize.Parcelize

/**
 * Parcelable reference to a field element.
 */
sealed interface FieldReference : Parcelable {
    val elementId: String
    val value: DocumentId

    @Parcelize
    class TextFieldReference(
        override val elementId: String,
        override val value: DocumentId
    ) : FieldReference

    @Parcelize
    class DropdownFieldReference(
        override val elementId: String,
        override val value: DocumentId
    ) : FieldReference

    @Parcelize
    class ObjectFieldReference(
        val element: FieldEditableData,
        val selected: Boolean
    ) : FieldReference {
        /**
         * Both values are read from element on each access rather than stored, so they always
         * match the carried data.
         */
        override val elementId: String get() = element.id
        override val value: DocumentId get() = element.documentId
    }
}
