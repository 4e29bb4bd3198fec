/*
 * Tracks a text tool edit across calls. commitEdit records the current text and starts an edit
 * when none is recorded. startEdit then reports either a cleared text or a changed text to the
 * updater, and resets the record.
 */
package document.actions

import app.documentactions.DocumentUpdater
import app.render.PreviewElement
import app.render.ThumbnailElement
import app.util2.observableJust
import io.reactivex.Single
import si.EditorMode

/**
 * An helper object for keeping the latest text that was edited by the action.
 */
class TextEditAction(private val editor: DocumentUpdater) {

	/**
	 * Null or empty means no edit is recorded.
	 */
	private var text: String? = null

	fun startEdit(element: ThumbnailElement): Single<ElementResult> {
		return Single.fromCallable {
			val pageElement = element.element.source
			val textDetails = pageElement.instrument.toolDetails.data
			val item: TextPairAction?
			// the element's text ended up blank
			if (textDetails.text.isBlank()) {
				editor.onTextCleared(pageElement)
				item = TextPairAction(pageElement.instrumentId, pageElement.documentId.value)
			} else {
				// If the text is unchanged, or no edit was recorded, finishEditing is skipped.
				if(text != textDetails.text && !text.isNullOrEmpty()) {
					editor.finishEditing(pageElement)
				}
				item = null
			}
			// Reset on both paths so the next commitEdit starts a new edit.
			text = null
			FieldResult(EditorMode.Idle, item)
		}
	}

	fun commitEdit(element: PreviewElement): Single<ElementResult> {
		if (text.isNullOrEmpty()) {
			editor.startEditing(element.element.source)
		}
		text = element.element.source.instrument.toolDetails.data.text
		return observableJust(EmptyField)
	}
}
