/*
 * Holds a folder id, overriding TextResource's folderId and handing it to its constructor.
 */
package app.events2

import app.media.Resource

data class FolderAddedToArchive(override val folderId: String) : Resource.TextResource(folderId)
