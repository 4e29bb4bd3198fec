/*
 * Forwards a folder id to Resource.TextResource; copy can swap in a different folderId.
 */
package app.events2

import app.media.Resource

data class FolderSyncedWithRemoteStorage(override val folderId: String) : Resource.TextResource(folderId)
