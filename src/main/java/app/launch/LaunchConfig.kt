package app.launch

import java.io.Serializable

/**
 * What a Flutter screen is opened with.
 */
object LaunchConfig {
    /**
     * documentId: the document the screen works on.
     */
    data class Params(val documentId: String) : Serializable
}
