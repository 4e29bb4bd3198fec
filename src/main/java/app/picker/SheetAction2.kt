package app.picker

import app.navigation.Text2
import java.io.Serializable

/**
 * A "request" for an action to be displayed in a sheet.
 */
sealed interface SheetAction2 : Serializable {

    val action: ActionDescriptor

    /**
     * Null when the action shows no extra label.
     */
    val label: Text2?

    val isEnabled: Boolean
}
