package app.events2

import app.media.Resource

/**
 * Tells the screens of folder [folderId] to show its content again; equality depends on folderId.
 */
data class FolderRefreshed(override val folderId: String) : Resource.TextResource(folderId)
