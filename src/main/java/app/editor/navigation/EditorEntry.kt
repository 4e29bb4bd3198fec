/*
 * Editor entry kinds: an EditorMode key with a name or with document ids, a view role with
 * document ids, or an instrument bar item, optionally with tool parameters. ViewWithItems keeps
 * its key private, and enabled and visible are private constants set to true.
 */
package app.editor.navigation

import app.fieldmodel.InstrumentParams
import com.meltadex.app.editor.view.EditorRole
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import app.folders3.DocumentId
import editor.feature.EditorMode

sealed interface EditorEntry {
    class NamedRef(val key: EditorMode, val name: String) : EditorEntry
    class ItemList(val key: EditorMode, val items: List<DocumentId>) : EditorEntry
    class ViewWithItems(val view: EditorRole, val items: List<DocumentId>, private val key: EditorMode) : EditorEntry
    class InstrumentBarState(val instrumentBar: InstrumentBarItem) : EditorEntry {
        private val enabled: Boolean = true
    }
    class BarToolSelection(val instrumentBar: InstrumentBarItem, val tool: InstrumentParams) : EditorEntry {
        private val visible: Boolean = true
    }
}
