/*
 * A route whose only value overrides closeCurrentScreen, with no default, so every caller must
 * supply it.
 */
package app.navigation.route

import app.route2.Route

data class DeleteAccountRoute(override val closeCurrentScreen: Boolean) : Route
