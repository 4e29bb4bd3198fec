/*
 * Route value that holds a passcode together with an EditorRoute.
 */
package editor.feature

import app.route2.Route

data class KioskSettingsRoute(
    val passcode: String,
    val editorRoute: EditorRoute,
) : Route
