/*
 * Serializable sheet state: either idle or holding the chosen action.
 */
package brasatec

import app.picker.ActionDescriptor
import java.io.Serializable

sealed interface SheetState : Serializable {
    object Idle : SheetState
    class ActionSelected(val action: ActionDescriptor) : SheetState
}
