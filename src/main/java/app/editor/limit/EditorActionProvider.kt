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
        private val routeProvider: EditorModeProvider,
        private val featureGate: PdfDataStore,
        private val limitGuard: DocumentEditGuard
) : EditorProvider {

    private fun isEditRoute(): Boolean {
        return routeProvider.getMode() is EditorMode.FormattingMode
    }

    override fun getEditor(): Single<EditorEvent> {
        // The guard query is built before the mode is checked, even when the result is a plain
        // Dismissed event.
        val editorRoute = limitGuard.getEditorState()

        return when {
            // Formatting mode takes priority and dismisses without using the guard route.
            isEditRoute() -> observableJust(EditorEvent.Dismissed)
            // SettingsChanged is emitted only when the state is unchecked and the gate is not
            // ready; otherwise the route is wrapped as SettingsReset.
            !editorState.hasChanges() && !featureGate.isReady() -> {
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
