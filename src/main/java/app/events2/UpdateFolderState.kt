/*
 * Overrides TextResource's folderId and forwards the same value to its constructor.
 */
package app.events2

import app.media.Resource

data class UpdateFolderState(override val folderId: String) : Resource.TextResource(folderId)
