package app.model

import app.navigation.Text2
import java.io.Serializable

/**
 * One option of an options sheet: the title shown for it. The option picked is sent back as is.
 */
interface ActionRequest : Serializable {
    val title: Text2
}
