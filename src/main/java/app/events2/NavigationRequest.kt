/*
 * Pairs a clear-back-stack flag with a route text, which defaults to the kiosk_mode string
 * resource.
 */
package app.events2

import app.navigation.Text2
import app.signing2.PermissionMessages

internal class NavigationRequest(
    val clearBackStack: Boolean,
    val route: Text2 = Text2.StringRes(resId = PermissionMessages.kiosk_mode)
)
