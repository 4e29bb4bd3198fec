/*
 * Turns the editor mode and document state into one EditorEvent. Formatting mode dismisses.
 * Otherwise the route from DocumentEditGuard is wrapped as SettingsChanged when there are no
 * changes and the PDF data is not ready, and as SettingsReset in every other case.
 */
package app.editor.limit

import app.instrument.Checkable
import app.util2.observableJust
import com.meltadex.app.editor.EditorEvent
import editor.feature.EditorProvider
import io.reactivex.Single
import pdfdata.PdfDataStore
import si.EditorMode
import si.EditorModeProvider

class EditorActionProvider(
        private val editorState: Checkable,
        private val editorModeProvider: EditorModeProvider,
        private val pdfDataStore: PdfDataStore,
        private val documentEditGuard: DocumentEditGuard
) : EditorProvider {

    private fun isEditRoute(): Boolean {
        return editorModeProvider.getMode() is EditorMode.FormattingMode
    }

    override fun getEditor(): Single<EditorEvent> {
        // getEditorState is called even in formatting mode, although its Single is then never
        // used.
        val editorRoute = documentEditGuard.getEditorState()

        return when {
            isEditRoute() -> observableJust(EditorEvent.Dismissed)
            !editorState.hasChanges() && !pdfDataStore.isReady() -> {
                editorRoute.map {
                    EditorEvent.SettingsChanged(it)
                }
            }
            else -> {
                editorRoute.map {
                    EditorEvent.SettingsReset(it)
                }
            }
        }
    }
}
