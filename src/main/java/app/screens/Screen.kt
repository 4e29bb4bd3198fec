package app.screens

import java.io.Serializable

/**
 * A screen that a route opens; it travels inside the route, so it is Serializable.
 */
interface Screen : Serializable {
    /**
     * Whether the screen that opens this one closes.
     */
    val closeCurrentScreen: Boolean
}
