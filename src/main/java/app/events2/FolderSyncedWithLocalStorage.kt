/*
 * Wraps a folder id as a Resource.TextResource; instances compare equal by folderId alone.
 */
package app.events2

import app.media.Resource

data class FolderSyncedWithLocalStorage(override val folderId: String) : Resource.TextResource(folderId)
