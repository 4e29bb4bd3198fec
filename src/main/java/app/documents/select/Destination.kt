/*
 * Defines the navigation routes for document selection; a Folder route's name appends its folder
 * id, so each folder gets a distinct name.
 */
package app.documents.select

import app.route2.FragmentRoute
import app.pelledex.SelectFolderAim

sealed class Destination : FragmentRoute {

    internal data class Folder(
        val aimOfSelection: SelectFolderAim,
        val folderId: String
    ) : Destination() {

        override fun getName(): String = super.getName() + folderId
    }
}
