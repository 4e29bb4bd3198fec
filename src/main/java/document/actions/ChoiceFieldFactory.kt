package document.actions

import app.validator.InputType
import app.fieldmodel.SignInstrumentFactory
import editor.feature.AccessScope
import io.reactivex.Single
import app.editor.field.EditorDataState
import app.editor.field.SignatureTool
import app.editor.field.TextKind
import app.editor.field.TextTool
import app.editor.field.Tool
import app.sheet.session.SessionSettingsStore
import si.EditorMode
import ui.AccessScopeSource
import util.observableJust

class ChoiceFieldFactory(
    private val pdfSource: SessionSettingsStore,
    private val formatter: AccessScopeSource,
    private val settings: SignInstrumentFactory
) {

    /**
     * Date text tools open a typed date input that uses the kind's own format.
     */
    private fun createDateField(element: EditorDataState<Tool<TextTool>>, kind: TextKind.Date): Single<FolderState> {
        return observableJust(ActionItem.TypedItem(InputType.Date, kind.format, element))
    }

    private fun createTextOrDate(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        // Unconfigured text tools go to standard editing mode; configured ones are offered as a
        // choice.
        return if (!element.instrument.isConfigured) createStandard(element)
        else createChoice(element)
    }

    private fun createChoice(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        return observableJust(ActionItem.ChoiceItem(element))
    }

    private fun createStandard(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        val extra = ActionItem.Extra(
            element.documentId,
            element.pageId, element.id
        )

        return observableJust(FieldResult(EditorMode.Standard(extra)))
    }

    fun create(element: EditorDataState<Tool<SignatureTool>>): Single<FolderState> {
        // The signature item is built only after the scopes arrive, once per emitted list.
        val scopes = formatter.scopes()

        return scopes.G { list ->
            buildChoice(element, list)
        }
    }


    fun createForValue(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        val kind = element.instrument.details.kind

        return if (kind is TextKind.Date)
            createDateField(element, kind)
        else createTextOrDate(element)
    }

    private fun buildChoice(
        element: EditorDataState<Tool<SignatureTool>>,
        list: List<AccessScope>
    ): FolderState {
        val current = pdfSource.current()
        val fillingModes = element.instrument.details.fillingModes
        // Instrument settings combine the tool type, the scopes, the current session settings and
        // the filling modes.
        val instrument = settings.create(element.instrument.details.type, list, current, fillingModes)

        return ActionItem.SignatureItem(instrument, element)
    }
}
