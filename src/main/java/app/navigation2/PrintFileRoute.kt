/*
 * Route to print a PrintSource; it also overrides withForwardResult and closeCurrentScreen, both
 * false by default.
 */
package app.navigation2

import app.route2.Route
import app.sharing.PrintSource

data class PrintFileRoute(
    val documentId: PrintSource,
    val requestCode: Int? = null,
    override val withForwardResult: Boolean = false,
    override val closeCurrentScreen: Boolean = false
) : Route
