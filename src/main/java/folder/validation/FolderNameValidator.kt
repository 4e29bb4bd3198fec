/*
 * Validates a proposed folder name as an Observable that completes with Unit or fails with a
 * FolderNameException carrying display text. The name is first checked for being blank, then
 * compared against the names of the subfolders under rootFolderId. Subfolder names come from the
 * local FolderStore when SdlSyncConfig is enabled and from the API otherwise.
 */
package folder.validation

import app.abtest.SdlSyncConfig
import app.errors2.ErrorWrapper
import app.folderentries.FolderStore
import app.logging.Log2
import app.navigation.Text2 as Text
import api.FolderApi
import com.meltadex.android.R
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

class FolderNameValidator constructor(
    private val folderRepository: FolderStore,
    private val apiClient: FolderApi,
) {

    fun validateFolderName(
        folderName: String,
        rootFolderId: String
    ): Observable<Unit> {
        // Running the blank check inside map turns its exception into an onError instead of a
        // throw at call time, and the uniqueness lookup only starts once the check passes.
        return Observable.just(Unit).map {
            validateNotEmpty(folderName)
        }.flatMap {
            checkFolderNameUnique(folderName = folderName, rootFolderId = rootFolderId)
        }
    }

    private fun checkFolderNameUnique(folderName: String, rootFolderId: String): Observable<Unit> {
        return getFoldersList(id = rootFolderId)
            .map { subFolders  ->
                Log2.debug(
                    "validateFolderNameIsUnique",
                    "subFolders = [${subFolders}]"
                )
                // The comparison is exact and case-sensitive with no trimming, so "Work" clashes
                // with "Work" but not with "work" or "Work ".
                if (subFolders.any { it == folderName }) throw FolderNameException(
                    Text.FormatRes(
                        R.string.folder_already_exist,
                        folderName
                    )
                )
            }
    }

    /**
     * In API mode, rxSingle bridges the suspending getSubfolders call and keeps only each folder's
     * name.
     */
    private fun getFoldersList(id: String): Observable<List<String>> = when {
        SdlSyncConfig.isEnabled() -> getFoldersListFromDB(id)
        else -> rxSingle { apiClient.getSubfolders(id) }.map { jsonFolder -> jsonFolder.map { it.name } }.toObservable()
    }

    private fun getFoldersListFromDB(id: String): Observable<List<String>> {
        return folderRepository.getSubfolders(id).map { folderList ->
            folderList.map { folderItem -> folderItem.name }
        }
    }

    private fun validateNotEmpty(
        folderName: String
    ) {
        // isBlank rejects both "" and whitespace-only names such as "   ".
        if (folderName.isBlank()) {
            throw FolderNameException(Text.StringRes(R.string.folder_name_cant_be_empty))
        }
    }

    class FolderNameException(text: Text) : ErrorWrapper(text)
}
