package events

import app.media.Resource

/**
 * Tells the screens of folder [folderId] that its content changed; equality depends on folderId.
 */
data class DocumentsMovedToTrash(override val folderId: String) : Resource.TextResource(folderId)
