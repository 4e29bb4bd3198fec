/*
 * Holds a folder's label, id and expand and visibility flags, and exposes one shared root folder.
 */
package app.move

import app.navigation.Text2

class RootFolder(
    private val parentNode: Text2,
    private val name: String,
    private val expandable: Boolean,
    private val visible: Boolean
) : FolderLocation(parentNode, name) {

    override val folderId get() = name
    override val folderLabel get() = parentNode
    val isExpandable get() = expandable
    val isVisible get() = visible

    companion object {
        /**
         * Built once, with a fixed id and both flags false; getRoot2 always returns this same
         * instance.
         */
        private val ROOT2 = RootFolder(MoveActivityViewModel.rootTitle, "RootId", false, false)
        fun getRoot2(): RootFolder = ROOT2
    }
}
