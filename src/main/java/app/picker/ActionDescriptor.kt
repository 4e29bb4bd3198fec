package app.picker

import app.navigation.Text2
import java.io.Serializable

/**
 * A "descriptor" for a [SheetAction2].
 */
interface ActionDescriptor : Serializable {

    /** The icon of this action. */
    val icon: Int

    /** The text name for this action. */
    val title: Text2
}
