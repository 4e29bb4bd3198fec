/*
 * Forwards its folder id to Resource.TextResource; the data class compares instances by folderId.
 */
package app.events2

import app.media.Resource

data class DocumentMovedFromTrashBin(override val folderId: String) : Resource.TextResource(folderId)
