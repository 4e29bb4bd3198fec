/*
 * These are events a role row emits. Each carries a whole RoleViewData snapshot, and the sealed
 * interface lets a when over events be exhaustive.
 */
package app.role

sealed interface ViewEvent {

    data class RecipientNameChanged(val currentState: RoleViewData) : ViewEvent

    data class RecipientContactChanged(val currentState: RoleViewData) : ViewEvent

    data class ContactBookClicked(val currentState: RoleViewData) : ViewEvent

    data class RecentNameLostFocus(val currentState: RoleViewData) : ViewEvent

    data class MoreClicked(val currentState: RoleViewData) : ViewEvent
}
