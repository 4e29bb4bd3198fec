/*
 * Carries one folder id into Resource.TextResource; equal instances share the same folderId.
 */
package app.events2

import app.media.Resource

data class DocumentRestoredFromTrashBin(override val folderId: String) : Resource.TextResource(folderId)
