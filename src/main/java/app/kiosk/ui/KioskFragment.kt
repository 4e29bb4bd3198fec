package app.kiosk.ui

import android.os.Bundle
import app.documents4.FolderType
import app.requirement.DocumentsFragment

/**
 * The kiosk folder: the documents list of DocumentsFragment over the folder with the kiosk type.
 */
class KioskFragment : DocumentsFragment() {

    override val folderType: FolderType = FolderType.KIOSK

    companion object {
        /**
         * The argument keys must match the keys the base fragment reads.
         */
        fun newInstance(folderId: String, isSearchMode: Boolean = false): KioskFragment {
            return KioskFragment().apply {
                arguments = Bundle().apply {
                    putString("args_folder_id", folderId)
                    putBoolean("IS_SEARCH_MODE", isSearchMode)
                }
            }
        }
    }
}
