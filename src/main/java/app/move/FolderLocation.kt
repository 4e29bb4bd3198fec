/*
 * Folder label-and-id pair; getRoot returns one shared root instance titled with the move screen's
 * root title.
 */
package app.move

import app.navigation.Text2

open class FolderLocation(open val folderLabel: Text2, open val folderId: String) {
    companion object {
        private val ROOT = FolderLocation(MoveActivityViewModel.rootTitle, "RootId")

        fun getRoot(): FolderLocation {
            return ROOT
        }
    }
}
