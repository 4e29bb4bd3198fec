/*
 * A route that carries a local document action as its select mode and an integer rc.
 */
package app.navigation.route

import app.moves.DocumentAction
import app.route2.Route

data class SelectFolderRoute(val selectMode: DocumentAction.LocalDocumentAction, val rc: Int) : Route
