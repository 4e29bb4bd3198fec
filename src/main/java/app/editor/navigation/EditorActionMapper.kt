package app.editor.navigation

import app.document.fields.FieldLoader
import app.documentactions.DocumentUpdater
import app.fieldmodel.InstrumentRepository
import com.meltadex.app.editor.view.EditorRole
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import document.actions.ActionArray
import document.actions.ElementResult
import io.reactivex.Single

/**
 * Turns an editor entry (document opened, role picked, bar item tapped, tool dropped) into the
 * state of the role bar and the instrument bar, or into the elements it produces.
 */
class EditorActionMapper(
    private val barStore: InstrumentBarStore,
    private val fieldController: SignatureFieldController,
    private val documentUpdater: DocumentUpdater,
    private val instruments: InstrumentRepository,
    private val fieldLoader: FieldLoader,
) {

    private fun selectedRole(fields: FieldDataState): EditorRole.SelectableRole? =
        (fields as? FieldDataState.Available)
            ?.items
            ?.filterIsInstance<EditorRole.SelectableRole>()
            ?.firstOrNull { it.isSelected }

    /** The instrument bar follows the role selected in [fields]. */
    private fun withBars(fields: FieldDataState): Single<ModelState> =
        barStore.refreshState(selectedRole(fields)).map { ModelState(fields, it) }

    fun mapToBarsState(entry: EditorEntry): Single<out ElementResult> = when (entry) {
        // The roles of the document are loaded for the mode, then the bar is built for them.
        is EditorEntry.NamedRef -> fieldController.loadEditableState(entry.key, entry.name)
            .flatMap { withBars(it) }

        is EditorEntry.ItemList -> fieldLoader.loadFields(entry.items)

        is EditorEntry.ViewWithItems -> {
            if (entry.view is EditorRole.Annotate) {
                documentUpdater.onAnnotateSelected()
            }
            fieldController.observeFieldState(entry.view).flatMap { withBars(it) }
        }

        // A tapped item cycles its state; once it is selected its instrument is created.
        is EditorEntry.InstrumentBarState -> barStore.resolveItemState(entry.instrumentBar)
            .flatMap { bar ->
                val selected = (bar as? Availability.ItemsState)?.items?.any {
                    it.type.metadataType == entry.instrumentBar.type.metadataType &&
                        it.state == InstrumentBarItem.ItemState.SelectedState
                } == true
                if (selected) barStore.loadMetadataState(entry.instrumentBar) else Single.just(bar)
            }
            .map { ModelState(fieldController.stateValue, it) }

        // A dropped tool becomes an element; the bar goes back to its idle state.
        is EditorEntry.BarToolSelection -> instruments.load(entry.tool)
            .flatMap { result ->
                barStore.resolveItemState(entry.instrumentBar)
                    .map { ActionArray(result, ModelState(fieldController.stateValue, it)) }
            }
    }
}
