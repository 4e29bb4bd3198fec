/*
 * Immutable state for the recipients screen: role rows and an optional pending action.
 */
package recipients

import app.role.RoleViewData
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignState

data class ScreenState (
    val roles: List<RoleViewData>,
    val pendingAction: WhoNeedsToSignState?
)
