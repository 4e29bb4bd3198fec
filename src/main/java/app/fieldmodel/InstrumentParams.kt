/*
 * Bundles the document id, tapped layout, instrument type and page size for one placement.
 */
package app.fieldmodel

import android.util.Size
import app.folders3.DocumentId
import app.document.draft.InstrumentType

data class InstrumentParams(
    val docId: DocumentId,
    val userInput: FieldLayout,
    val instrumentType: InstrumentType,
    val pageSize: Size
)
