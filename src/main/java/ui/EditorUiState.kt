package ui

import app.folders3.DocumentId
import com.meltadex.app.editor.view.EditorRole
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import editor.feature.EditorMode
import fieldcreation.FieldCreationData

/** What the editor screen shows around the pages: the role bar and the bottom panel. */
data class UiState(
    val roleBar: RoleBarState = RoleBarState.Hidden,
    val panel: PanelState = PanelState.Hidden,
)

sealed interface RoleBarState {
    class Visible(val roles: List<EditorRole>) : RoleBarState
    object Hidden : RoleBarState
}

sealed interface PanelState {
    /** The instrument panel with [instruments]. */
    class Instruments(val instruments: List<InstrumentBarItem>) : PanelState

    /** The signing navigation; [fullSigningFlow] shows its previous/next buttons too. */
    class SigningNavigation(val fullSigningFlow: Boolean) : PanelState

    object Hidden : PanelState
}

/** What the user did on the editor screen. */
sealed interface UiEvent {
    class Init(val mode: EditorMode, val documentId: DocumentId) : UiEvent
    class RoleSelected(val role: EditorRole, val documents: List<DocumentId>, val mode: EditorMode) : UiEvent
    class InstrumentClicked(val item: InstrumentBarItem, val data: FieldCreationData) : UiEvent
    class InstrumentLongClicked(val item: InstrumentBarItem) : UiEvent
}
