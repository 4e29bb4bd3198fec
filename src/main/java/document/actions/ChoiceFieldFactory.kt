/*
 * Turns editor tool elements into the folder states that drive the next editing step, each wrapped
 * in a Single. Text tools go through createForValue. There, a date format registered under the
 * tool's validatorId yields a ChoiceItem; without one, an incomplete tool yields a FieldResult in
 * element mode and a complete one yields a TextItem. Signature tools go through create. It waits
 * for the permission list from accessScopeSource, then builds a stamp instrument from that list,
 * the current session settings and the tool's filling modes.
 */
package document.actions

import app.validator.DateFormatData
import app.validator.ValidatorCatalog
import app.fieldmodel.SignInstrumentFactory
import editor.feature.EditorOpenReason as AccessScope
import io.reactivex.Single
import app.editor.field.EditorDataState
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.sheet.session.SessionSettingsStore
import si.EditorMode
import ui.AccessScopeSource
import util.observableJust

class ChoiceFieldFactory(
    private val sessionSettingsStore: SessionSettingsStore,
    private val accessScopeSource: AccessScopeSource,
    private val signInstrumentFactory: SignInstrumentFactory
) {

    private fun createDateField(element: EditorDataState<Tool<TextTool>>, kind: DateFormatData): Single<FolderState> {
        return observableJust(ActionItem.ChoiceItem(kind.type, null, element))
    }

    private fun createTextOrDate(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        // Example: a text tool with no matching date format and isComplete false gets
        // FieldResult(EditorMode.Element(element)); once complete it gets a TextItem.
        return if (!element.instrument.isComplete) createStandard(element)
        else createChoice(element)
    }

    private fun createChoice(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        return observableJust(ActionItem.TextItem(element))
    }

    private fun createStandard(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        return observableJust(FieldResult(EditorMode.Element(element)))
    }

    fun create(element: EditorDataState<Tool<SignatureTool>>): Single<FolderState> {
        val scopes = accessScopeSource.fetchPermissions()

        // buildChoice runs inside map, so session settings are read only after fetchPermissions
        // emits, not when create is called.
        return scopes.map { list ->
            buildChoice(element, list)
        }
    }


    fun createForValue(element: EditorDataState<Tool<TextTool>>): Single<FolderState> {
        val kind = ValidatorCatalog.findDateFormat(element.instrument.toolDetails.validatorId)

        return if (kind != null)
            createDateField(element, kind)
        else createTextOrDate(element)
    }

    private fun buildChoice(
        element: EditorDataState<Tool<SignatureTool>>,
        list: List<AccessScope>
    ): FolderState {
        val current = sessionSettingsStore.getSettings()
        val fillingModes = element.instrument.toolDetails.fillingModes
        val instrument = signInstrumentFactory.createInstrument(element.instrument.toolDetails.type, list, current, fillingModes)

        return ActionItem.StampItem(instrument, element)
    }
}
