/*
 * Maps network folder info and local folder records into FolderItem, and wraps Unit in an RxJava
 * Observable.
 */
package app.folders

import app.folderentries.FolderItem
import com.meltadex.network.responses.folders.InnerFolderInfo
import io.reactivex.Observable

/**
 * Converts folder from DTO format to class folderEntry
 */
fun toFolderEntry(folder: InnerFolderInfo, parentId: String): FolderItem {
    return FolderItem(
        folder.id, parentId, folder.userId, folder.name,
        folder.created, folder.documentCount, folder.teamId, folder.teamName
    )
}

/**
 * The local record holds no document count, so callers supply one or get 0.
 */
fun toFolderItem(folder: FolderLocalV2, documentsCount: Int = 0) = FolderItem(
    id = folder.id,
    parentId = folder.parentId,
    userId = folder.userId,
    name = folder.name,
    created = folder.created,
    documentsCount = documentsCount,
    teamId = folder.teamId,
    teamName = folder.teamName
)

/**
 * The callable runs on subscription, emits this Unit once, then completes.
 */
fun Unit.unitSingle(): Observable<Unit> = Observable.fromCallable { this }
