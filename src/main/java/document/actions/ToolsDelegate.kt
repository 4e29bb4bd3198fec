/*
 * FolderState that only carries a NavigationRoute to follow.
 */
package document.actions

import app.route2.NavigationRoute

class ToolsDelegate(val route: NavigationRoute) : FolderState
