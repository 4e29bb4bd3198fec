/*
 * Lists every event the role screen can raise, from button presses and text edits to actions on a
 * single role. The objects carry no data. Each role class carries the RoleViewData it concerns,
 * and RoleDetailsChanged also carries the new ActionDescriptor.
 */
package app.roles.ui

import app.picker.ActionDescriptor
import app.role.RoleViewData
import com.meltadex.app.editor.who_need_to_sign.WhoNeedToSign

sealed interface RoleEvent {
    data object AddRoleClicked : RoleEvent
    data object OnBackButtonClicked : RoleEvent
    data object OnSaveButtonClicked : RoleEvent
    data object SimilarNameErrorFlowFinished : RoleEvent

    class RoleSelected(
        val role: RoleViewData,
    ) : RoleEvent

    /**
     * Carries a WhoNeedToSign value instead of a role.
     */
    class WhoNeedToSignChanged(
        val data: WhoNeedToSign,
    ) : RoleEvent

    class RoleMoved(
        val role: RoleViewData,
    ) : RoleEvent

    class RoleDetailsClicked(
        val role: RoleViewData,
    ) : RoleEvent

    class RoleEditClicked(
        val role: RoleViewData,
    ) : RoleEvent

    class RoleOptionsClicked(
        val role: RoleViewData,
    ) : RoleEvent

    class RoleRemoveClicked(
        val role: RoleViewData,
    ) : RoleEvent

    class RoleDetailsChanged(
        val role: RoleViewData,
        val details: ActionDescriptor,
    ) : RoleEvent

    class RoleDismissed(
        val role: RoleViewData,
    ) : RoleEvent

    class RoleEdited(
        val role: RoleViewData,
    ) : RoleEvent

    /**
     * Holds the text as given, which may be null.
     */
    class TextChanged(
        val text: String?,
    ) : RoleEvent
}
