/*
 * Defines the one-off actions a state can ask the screen to perform: navigate to a Route, show a
 * role's context menu, confirm a removal, or report a similar role name. RoleErrorState's start
 * and end are adapter positions of the two rows whose menus are hidden after its dialog.
 */
package com.meltadex.app.editor.who_need_to_sign

import app.role.RoleViewData
import app.route2.Route
import app.editor.sheet.EditorAction

/**
 * Pending action the screen performs for the current state.
 */
interface WhoNeedsToSignState {
    class RouteState(
        val payload: Route
    ) : WhoNeedsToSignState

    class RoleSelectState(
        val role: RoleViewData,
        val payload: Route
    ) : WhoNeedsToSignState

    class RoleErrorState(
        val start: Int,
        val end: Int,
        val label: String
    ) : WhoNeedsToSignState

    class RoleMenuState(val role: RoleViewData) : WhoNeedsToSignState

    class RecipientListState(
        val role: RoleViewData,
        val signers: List<EditorAction>,
        val position: Int
    ) : WhoNeedsToSignState
}
