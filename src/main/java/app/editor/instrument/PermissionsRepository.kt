/*
 * Derives an editor mode from the actions that the ActionSetTransformer permits for a filter key,
 * and from that mode decides whether to show the sign and edit actions. loadOptions builds on
 * loadMode, so both rest on the same permission lookup.
 */
package app.editor.instrument

import app.documents5.ActionOptionsProvider
import app.documents5.ActionVisibilityOptions
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import io.reactivex.Single
import ui.ActionSetTransformer

class PermissionsRepository(
    private val roleDataSource: ActionSetTransformer
) : ActionOptionsProvider {

    /**
     * VIEW shows both actions, SIGN only sign and EDIT only edit; for example, actions
     * {ADD_FIELDS, FILL_FIELDS} give SIGN and hence options (true, false).
     */
    override fun loadOptions(filterKey: String): Single<ActionVisibilityOptions> {
        return loadMode(filterKey)
            .map { mode ->
                val showSign = mode == EditorMode.SIGN || mode == EditorMode.VIEW
                val showEdit = mode == EditorMode.EDIT || mode == EditorMode.VIEW
                ActionVisibilityOptions(showSign, showEdit)
            }
    }

    /**
     * Only these four actions are checked; any other entries, or an empty set, give VIEW.
     */
    fun loadMode(filterKey: String): Single<EditorMode> {
        return roleDataSource.fetchPermissionsFor(filterKey)
            .map { actions ->
                val hasFreeForm = actions.contains(EditorOpenReason.FREE_FORM)
                val hasFillFields = actions.contains(EditorOpenReason.FILL_FIELDS)
                val hasAddFields = actions.contains(EditorOpenReason.ADD_FIELDS)
                val hasAddTools = actions.contains(EditorOpenReason.ADD_TOOLS)

                // Filling takes precedence over adding; with neither allowed the document is view-only.
                when {
                    hasFillFields || hasFreeForm -> EditorMode.SIGN
                    hasAddFields || hasAddTools -> EditorMode.EDIT
                    else -> EditorMode.VIEW
                }
            }
    }
}
