package app.editor.navigation

import android.content.Context
import app.documentactions.DocumentUpdater
import app.navigation.Text2
import app.navigation.TextResolver
import app.roles.RoleColors
import app.signing.role.RoleId
import app.util2.observableJust
import app.util2.singleFromCallable
import com.meltadex.app.editor.view.EditorRole
import com.meltadex.app.editor.view.EditorRole.AddSigners
import com.meltadex.app.editor.view.EditorRole.Annotate
import com.meltadex.app.editor.view.EditorRole.Role as NamedRole
import com.meltadex.app.editor.view.EditorRole.SelectableRole
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import color.ColorValue
import io.reactivex.Single
import ui.AccessScopeSource

/**
 * Controls role field selection for the editor.
 */
class SignatureFieldController(
    private val accessScopeSource: AccessScopeSource,
    private val pageSizeProvider: RoleColors,
    private val documentSource: DocumentUpdater,
    private val editorRolesManager: EditorRolesManager,
    private val context: Context,
) {
    /**
     * Starts Unavailable; only loadEditableState replaces it, so selection changes before a
     * successful load leave it untouched.
     */
    private var state: FieldDataState = FieldDataState.NotAvailable

    /**
     * Applies block only while Available; when Unavailable the state is returned unchanged and
     * block never runs.
     */
    private fun updateState(block: (List<EditorRole>) -> List<EditorRole>): FieldDataState {
        state = (state as? FieldDataState.Available)?.let {
            FieldDataState.Available(block(it.items))
        } ?: state
        return state
    }

    /**
     * Returns the first selected SelectableRole, or null when nothing is selected or the state is
     * Unavailable.
     */
    private fun findSelectedField(): SelectableRole? =
        (state as? FieldDataState.Available)
            ?.items
            ?.filterIsInstance<SelectableRole>()
            ?.firstOrNull { it.isSelected }

    private fun applyCheckboxChange(item: Annotate): FieldDataState =
        updateState { inputList ->
            if (!item.isSelected) {
                // Not selected yet: select it and deselect the others.
                documentSource.onAnnotateSelected()
                // markSelected toggles the Annotate item on and toggles off every other selected
                // SelectableRole, so at most one stays selected.
                markSelected(inputList, item)
            } else {
                // Already selected; nothing to change.
                inputList
            }
        }

    /**
     * Applies a role selection: stores the role's id and resolved name in [FieldNameCache]
     * and updates [state] to reflect the new selection.
     */
    private fun applySelectField(item: NamedRole): FieldDataState =
        updateState { list ->
            val prev = list.filterIsInstance<SelectableRole>().first { it.isSelected }
            // Reselecting the current role is a no-op, so the cache is not rewritten and the role
            // is not toggled off.
            if (item != prev) {
                // Remember the selection
                FieldNameCache.setCurrentName(item.id.value)
                // Stores the resolved display text so FieldNameCache can match by name when the
                // config flag is off.
                FieldNameCache.setCurrentValue(TextResolver.resolve(item.name, context))
                markSelected(list, item)
            } else {
                list
            }
        }

    /**
     * Toggles [toSelect] and deselects all other selected [SelectableRole] items in [list].
     * If [toSelect] is not a [SelectableRole], only deselection of currently selected items occurs.
     */
    private fun markSelected(
        list: List<EditorRole>,
        toSelect: EditorRole,
    ): List<EditorRole> = list.map { field ->
        if (toSelect == field && field is SelectableRole) {
            // The target is toggled rather than set, so this relies on callers passing only an
            // unselected item.
            field.toggle()
        } else if (field is SelectableRole && field.isSelected) {
            // Every other selected item is toggled off, keeping a single selection after the map.
            field.toggle()
        } else {
            field
        }
    }

    /** Maps [roles] to [NamedRole] items, marking the one matching [selectedRoleId] as selected. */
    private fun buildFieldList(
        roles: List<RoleRecord>,
        selectedRoleId: String?,
    ): List<EditorRole> =
        roles.map { role ->
            val colors = pageSizeProvider.pairAt(role.getColorIndex())
            // Both colors come from the pair at the role's color index, so the fill and accent of
            // a role always belong together.
            val r = colors.roleColor
            val rColorAccent = colors.roleColorAccent
            val fieldId = role.getRoleId()
            val accentColor = ColorValue.Res(rColorAccent)
            val roleColor = ColorValue.Res(r)
            NamedRole(
                RoleId(fieldId),
                Text2.Literal(role.name),
                selectedRoleId != null && RoleId.isSameValue(role.getRoleId(), selectedRoleId),
                roleColor,
                accentColor,
            )
        }

    /** Loads the roles for [documentId] and builds the complete [FieldDataState.Available]. */
    private fun loadFields(documentId: String): Single<FieldDataState.Available> =
        editorRolesManager.getRoles(documentId)
            .map { roles ->
                val annotateSelected = findSelectedField() is Annotate
                // When Annotate was selected no role is marked, so Annotate keeps the only
                // selection after reload.
                val selectedRoleId = if (annotateSelected) {
                    null
                } else {
                    // Keep the selected role if it is still present, else fall back to the first one.
                    ((findSelectedField() as? NamedRole)?.id?.value ?: roles.first().getRoleId())
                        .takeIf { id -> roles.any { RoleId.isSameValue(it.getRoleId(), id) } }
                        ?: roles.first().getRoleId()
                }

                // Order is fixed: Annotate first, then roles, then AddSigners last. An empty role
                // list makes first() above throw when Annotate is not selected.
                FieldDataState.Available(
                    listOf<EditorRole>(Annotate(annotateSelected)) +
                        buildFieldList(roles, selectedRoleId) + AddSigners,
                )
            }

    val stateValue get() = state

    /**
     * Runs on subscription, so state is read and changed at subscribe time, not when this is
     * called.
     */
    fun observeFieldState(item: EditorRole): Single<FieldDataState> =
        Single.fromCallable {
            when (item) {
                is NamedRole -> applySelectField(item)

                is Annotate -> applyCheckboxChange(item)

                else -> state
            }
        }

    /**
     * Resolves the state for [mode] and [documentId] and stores it in [state].
     *
     * Fields are loaded only in EDIT mode when the open reasons don't contain
     * [EditorOpenReason.MY_SELF]; otherwise the result is [FieldDataState.NotAvailable].
     */
    fun loadEditableState(
        mode: EditorMode,
        documentId: String,
    ): Single<FieldDataState> =
        accessScopeSource.fetchPermissions()
            .map { reasons ->
                !reasons.contains(EditorOpenReason.MY_SELF) &&
                    mode == EditorMode.EDIT
            }
            .flatMap { shouldLoadFields ->
                if (shouldLoadFields) {
                    // Selection is read from the previous state inside loadFields, so it is
                    // carried over across reloads.
                    loadFields(documentId) // → FieldDataState.Available
                } else {
                    Single.just<FieldDataState>(FieldDataState.NotAvailable)
                }
            }
            .doOnSuccess { resolved -> state = resolved }
}
