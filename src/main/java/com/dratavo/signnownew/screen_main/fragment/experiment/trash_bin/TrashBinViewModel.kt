/*
 * Backs the trash bin screen, which restores, permanently deletes, empties and moves trashed
 * items. Each operation runs through subscribeWithProgress and, on success, publishes the affected
 * ids to itemsLiveData; emptyTrash publishes an empty list. Restoring also asks both the documents
 * list and the folders list to reload, because restored items can be of either kind.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.trash_bin

import androidx.lifecycle.u_2

import com.dratavo.signnownew.screen_main.fragment.experiment.base.SystemFolderViewModel
import com.meltadex.android.R

import constants.ListKeys

import events.ListReloadEvent

import models.TrashItem

import org.koin.core.inject

import repositories.TrashRepository

import settings.SystemFolderSettings

class TrashBinViewModel(private val folderId: String, systemFolderSettings: SystemFolderSettings) :
    SystemFolderViewModel(folderId, systemFolderSettings) {
    private val trashService: TrashRepository by inject()
    val itemsLiveData: u_2<List<String>> = u_2()

    /**
     * Picks the list key for a move: a folder item maps to ListKeys.folders(), and anything else
     * maps to ListKeys.documents().
     */
    private fun TrashItem.resolveSortOrder() =
        if (isFolder()) {
            ListKeys.folders()
        } else {
            ListKeys.documents()
        }

    fun fetchDocuments(items: List<TrashItem>, progressText: String) {
        addSubscription {
            trashService.restore(items)
                .subscribeWithProgress({
                    // Publishes what restore emits, a list of id strings, rather than the
                    // TrashItem inputs.
                    itemsLiveData.o(it)
                    dispatchEvents(
                        listOf(
                            ListReloadEvent(ListKeys.documents()),
                            ListReloadEvent(ListKeys.folders())
                        )
                    )
                }, progressMessage = progressText)
        }
    }

    fun deleteItems(itemsIds: List<String>, progressText: String) {
        // An empty selection sends no delete request and leaves itemsLiveData untouched.
        if (itemsIds.isEmpty()) {
            return
        }
        trashApi.delete(itemsIds, folderId).subscribeWithProgress({
            itemsLiveData.o(itemsIds)
        }, progressMessage = progressText)
    }

    fun emptyTrash() {
        trashService.emptyTrash().subscribeWithProgress({
            itemsLiveData.o(emptyList())
        }, progressMessageRes = R.string.trash_bin_delete_docs_loading_message)
    }

    fun reloadItems(
        activeItemsIds: List<String>,
        destinationFolder: String,
        sourceFolder: TrashItem
    ) {
        // Only the kind of sourceFolder chooses the key; the kinds of the items in activeItemsIds
        // play no part.
        val sortOrder = sourceFolder.resolveSortOrder()
        moveDocumentsToFolder(activeItemsIds, destinationFolder, sortOrder)
    }
}
