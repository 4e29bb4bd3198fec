/*
 * Places an instrument on a document page; instrumentId is read once at construction.
 */
package app.editor.field

import app.folders3.DocumentId
import editor.feature.EditorMode

data class PageElement<out I : Instrument>(
    val documentId: DocumentId,
    val page: Int,
    val instrument: I,
    val editorState: EditorMode
) {
    val instrumentId: String = instrument.id
}
