/*
 * Restores an archived document through the document repository, showing a moving progress message
 * while it runs. Only on success does it pass the document id to folderNames, open the default
 * folder and post the un-archived message.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.archive

import com.dratavo.signnownew.screen_main.fragment.experiment.base.SystemFolderViewModel
import com.meltadex.android.R
import folder.FolderIds
import systemfolder.SystemFolderSettings
import viewstate.MessageData
import viewstate.OpenFolder

class ArchiveFragmentViewModel(folderId: String, systemFolderSettings: SystemFolderSettings) :
    SystemFolderViewModel(folderId, systemFolderSettings) {

    fun unarchiveDocument(documentId: String) {
        getDocumentRepository().restoreDocument(documentId).subscribeSingle(
            {  // success callback
                folderNames.o(listOf(documentId))

                navigate(OpenFolder(FolderIds.defaultId()))

                messages.o(MessageData(R.string.document_is_un_archived))
            },
            progressMessage = R.string.move_screen__moving_message
        )
    }
}
