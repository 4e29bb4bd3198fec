/*
 * Decides which editor event to show when the editor opens. It combines the open reasons from
 * accessScopeSource with the fields and elements in instrumentSource. Kiosk mode gets a fixed
 * action list, and otherwise the result depends on whether there is anything to edit.
 */
package app.editor.state

import android.app.Activity
import android.content.Intent
import app.instrument.InstrumentSource
import app.picker.AlertAction
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.route2.BackRoute
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.EditorEvent
import editor.feature.EditorOpenReason
import editor.feature.EditorProvider
import io.reactivex.Single
import ui.AccessScopeSource

class EditorActionsProvider(
    private val instrumentSource: InstrumentSource,
    private val accessScopeSource: AccessScopeSource
) : EditorProvider {

    // Действия, доступные в режиме киоска
    private fun defaultActions(): List<SheetAction2> = listOf(
        DefaultAction(SheetAction.ERASE_AND_RESTART),
        AlertAction(SheetAction.EXIT_KIOSK)
    )

    /**
     * True if at least one field's instrument has a tool id, and false for an empty field list.
     */
    private fun hasEditableElements(): Boolean {

        return instrumentSource.getFields().any { element ->
            element.instrument.hasToolId
        }
    }

    private fun hasFreeFormAndElements(
        reasons: Set<EditorOpenReason>
    ): Boolean {

        val hasFreeForm = reasons.contains(EditorOpenReason.FREE_FORM)
        val hasElements = instrumentSource.getElements().isNotEmpty()
        return hasFreeForm && hasElements
    }

    override fun getEditor(): Single<EditorEvent> {
        // The list is turned into a set so the reason checks below are plain set lookups.
        return accessScopeSource.fetchPermissions()

            .map { list -> list.toSet() }
            .map { reasons ->

                val shouldRunRoute = reasons.contains(EditorOpenReason.MERGED_GROUP) ||
                        reasons.contains(EditorOpenReason.DEEP_LINK)

                // MERGED_GROUP or DEEP_LINK makes the route return an intent with a boolean extra,
                // and any other set of reasons gives a cancelled result.
                val route = if (shouldRunRoute) {
                    BackRoute(
                        intent = Intent()
                            .putExtra("jvnsdfjnvsl", true)

                    )
                }
                else {
                    BackRoute(Activity.RESULT_CANCELED)
                }

                val isKiosk = reasons.contains(EditorOpenReason.KIOSK)

                // Kiosk is checked first, so in kiosk mode the fields and elements are never
                // examined. For example, the reasons DEEP_LINK alone, with no field that has a
                // tool id, give SettingsChanged carrying the intent route.
                when {
                    isKiosk -> EditorEvent.ItemsLoaded(defaultActions())
                    !hasEditableElements() && !hasFreeFormAndElements(reasons) -> EditorEvent.SettingsChanged(route)
                    else -> EditorEvent.SettingsReset(route)
                }
            }
    }
}
